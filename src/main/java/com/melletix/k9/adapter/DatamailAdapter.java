/*
 * Drives one RecyclerView with five kinds of rows, chosen per position by the runtime class of the
 * item: ChannelPojo, TunedChannelsPojo.Channel, ChannelInfo, Language, or anything else, which is
 * treated as an alias String. getItemViewType maps the class to a code, onCreateViewHolder
 * inflates the layout and holder for that code, and onBindViewHolder dispatches to a bind method
 * that fills the views and wires the clicks. Every click reports back through the single
 * OnItemActionListener with the item, its position and an action number. Apart from the list, the
 * only state is selectedPosition, which highlights one language row.
 */
package com.melletix.k9.adapter;

import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melletix.k9.radio.message.ChannelInfo;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.pojo.ChannelPojo;
import com.melletix.k9.utility.pojo.Language;
import com.melletix.k9.utility.pojo.TunedChannelsPojo;
import com.xgenplus.pata.R;

import java.util.List;


public class DatamailAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller, not copied; the adapter never changes it, and counts and binds read
     * it live.
     */
    private List<T> items;
    /**
     * Receives every row action. The action number means something different for each row type, as
     * listed at each bind method.
     */
    private OnItemActionListener listener;

    public DatamailAdapter(List<T> items, OnItemActionListener<T> listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Fills a message row from a ChannelInfo and wires six controls. Action numbers sent: 1 row
     * click, 2 play/pause toggle, 3 delete, 4 reply, 5 share, 6 rebroadcast.
     */
    private void bindRadioMessage(ViewHolderRadioMessage vh, final int position) {

        // The cast holds because onBindViewHolder calls this only for type 2, which
        // getItemViewType gives only to ChannelInfo items.
        final ChannelInfo channel = (ChannelInfo) (items.get(position));

        // Only the group name is coloured: the span runs from 0 to the name length. For
        // name "Hi" it covers characters 0 and 1, so the two spaces and the date keep the
        // default colour.
        Spannable spannable = new SpannableString(channel.getGroupName() + "  " + NetworkUtils.formatDate(channel.getTime()));
        spannable.setSpan(new
                        ForegroundColorSpan(Color.parseColor("#0089db")),
                0, channel.getGroupName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        vh.channelNameNDate.setText(spannable);

        // Subjects longer than 16 characters keep their first 16 plus "...". A 20-character subject
        // shows as 19 characters.
        vh.channelSubject.setText((channel.getSubject().length() > 16) ? channel.getSubject().substring(0, 16) + "..." : channel.getSubject());

        // The file path, trimmed, picks the content view. Blank shows the text, ".wav" shows the
        // play/pause box, and ".jpg" shows the picture label.
        if (channel.getFilePath().trim().length() == 0) {
            vh.channelContent.setVisibility(View.VISIBLE);
            vh.chPlayPause.setVisibility(View.GONE);
            vh.picMessage.setVisibility(View.GONE);
            vh.channelContent.setText(channel.getMessage());
        } else if (channel.getFilePath().trim().endsWith(".wav")) {
            vh.channelContent.setVisibility(View.GONE);
            vh.chPlayPause.setVisibility(View.VISIBLE);
            vh.picMessage.setVisibility(View.GONE);
            vh.channelContent.setText(channel.getMessage());
            vh.chPlayPause.setText(vh.itemView.getContext().getString(R.string.txt_msg_voicemessage));
        } else if (channel.getFilePath().trim().endsWith(".jpg")) {
            vh.channelContent.setVisibility(View.GONE);
            vh.chPlayPause.setVisibility(View.GONE);
            vh.picMessage.setVisibility(View.VISIBLE);
            vh.picMessage.setText(vh.itemView.getContext().getString(R.string.txt_msg_picmessage));
        }


        // Reply shows only when the reply type equals "ALL", ignoring case, and the reply email id
        // is non-null.
        if (!TextUtils.isEmpty(channel.getReplyType()) && channel.getReplyType().equalsIgnoreCase("ALL") && channel.getReplyEmailId() != null) {
            vh.imgbtnReply.setVisibility(View.VISIBLE);
        } else {
            vh.imgbtnReply.setVisibility(View.GONE);
        }


        // Listeners are replaced on each bind, so a recycled row reports its current item, not the
        // one it showed before.
        vh.itemView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                // Voice messages are handled through the play/pause toggle instead
                if (!channel.getFilePath().trim().endsWith(".wav")) {

                    listener.onItemAction(channel, position, 1);

                }
            }
        });

        // Fires on every toggle, to checked or to unchecked, with action 2. The new checked state
        // b is not passed to the listener.
        vh.chPlayPause.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                listener.onItemAction(channel, position, 2);
            }
        });


        vh.imgbtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onItemAction(channel, position, 3);

            }
        });

        vh.imgbtnReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemAction(channel, position, 4);
            }
        });

        vh.imgbtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemAction(channel, position, 5);
            }
        });

        vh.imgbtnReBroadcast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemAction(channel, position, 6);
            }
        });


    }


    /**
     * Fills a created-channel row with its group name and wires four buttons: share 3, wifi 4,
     * list 5, delete 6.
     */
    private void bindCreated(ViewHolderCreated vh, final int position) {

        final ChannelPojo channel = (ChannelPojo) items.get(position);
        vh.title.setText(channel.getGroupName());
        vh.imgbtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(channel, position, 3);
            }
        });
        vh.imgbtnwifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(channel, position, 4);
            }
        });
        vh.imgbtnList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(channel, position, 5);
            }
        });
        vh.imgbtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(channel, position, 6);
            }
        });
    }

    /**
     * Fills a tuned-channel row and wires share as action 0 and eye as action 1. Delete, action 2,
     * is wired only for rows whose name is not PATA in any case.
     */
    private void bindTuned(ViewHolderTuned vh, final int position) {
        final TunedChannelsPojo.Channel channel = (TunedChannelsPojo.Channel) items.get(position);
        vh.title.setText(channel.getGroupName());
        vh.imgbtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(channel, position, 0);
            }
        });

        vh.imgbtnEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemAction(channel, position, 1);
            }
        });
        // The default channel cannot be deleted
        if (channel.getGroupName().equalsIgnoreCase("PATA")) {
            // Because the test uses equalsIgnoreCase, "pata" and "Pata" also hide the button.
            vh.imgbtnDelete.setVisibility(View.GONE);
        } else {
            vh.imgbtnDelete.setVisibility(View.VISIBLE);
            vh.imgbtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(channel, position, 2);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts every item, whatever its row type.
        return items.size();
    }

    /**
     * Index of the highlighted language row. Its starting value of -1 is below every position, so
     * no row is highlighted until one is tapped.
     */
    private int selectedPosition = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A holder's type is the code it was created with, so each cast below matches the holder
        // that onCreateViewHolder built for that code.
        switch (holder.getItemViewType()) {
            case 0:
                bindCreated((ViewHolderCreated) holder, position);
                break;
            case 1:
                bindTuned((ViewHolderTuned) holder, position);
                break;
            case 2:
                bindRadioMessage((ViewHolderRadioMessage) holder, position);
                break;
            case 3:
                bindLanguage((ViewHolderLanguage) holder, position);
                break;
            case 5:
                bindAlias((ViewHolderAlias) holder, position);
                break;
        }
    }

    /**
     * This type receives every class not matched in getItemViewType, and the cast makes any
     * non-String among them throw ClassCastException.
     */
    private void bindAlias(ViewHolderAlias vh, int position) {
        String name = (String) items.get(position);
        vh.nameAlias.setText(name);

    }

    /**
     * Styles the row by comparing its position with selectedPosition. The selected row gets a
     * primary-colour card with white 18dip text, and every other row a white card with grey 16dip
     * text. Both branches set all three properties so that a recycled row loses an old highlight.
     */
    private void bindLanguage(ViewHolderLanguage vh, final int position) {
        final Language lang = (Language) items.get(position);
        vh.nameLanguage.setText(lang.getLangName());
        if (selectedPosition == position) {

            vh.conatiner.setCardBackgroundColor(vh.itemView.getContext().getResources().getColor(R.color.colorPrimary));
            vh.nameLanguage.setTextColor(Color.WHITE);
            vh.nameLanguage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        } else {
            vh.conatiner.setCardBackgroundColor(Color.WHITE);
            vh.nameLanguage.setTextColor(Color.GRAY);
            vh.nameLanguage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        }


        // A tap reports action 0 first, then records the new selection and rebinds all rows; the
        // full refresh is what returns the previously selected row to its plain style. For
        // example, tapping row 2 after row 0 moves the highlight from 0 to 2.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemAction(lang, position, 0);

                selectedPosition = position;
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemViewType(int position) {
        // The class checks run in this order and the first match wins; an item matching none gets
        // 5. For a Language item the first two tests fail and the third returns 3.
        return items.get(position) instanceof ChannelPojo ? 0
                : items.get(position) instanceof ChannelInfo ? 2
                : items.get(position) instanceof Language ? 3
                : items.get(position) instanceof TunedChannelsPojo.Channel ? 1 : 5;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Stays null only for a viewType outside 0 to 5.
        RecyclerView.ViewHolder vh = null;

        // Each row is inflated with attachToRoot false, so it takes the parent's layout params
        // without being added to it; the RecyclerView adds it itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.channel_item_created, parent, false);
                vh = new ViewHolderCreated(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.channel_item_tuned, parent, false);
                vh = new ViewHolderTuned(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.view_msg_item, parent, false);
                vh = new ViewHolderRadioMessage(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.view_lang_item, parent, false);
                vh = new ViewHolderLanguage(view);
                break;
            case 4:
                view = inflater.inflate(R.layout.view_secret_item, parent, false);
                vh = new ViewHolderSecret(view);
                break;
            case 5:
                view = inflater.inflate(R.layout.view_item_alias, parent, false);
                vh = new ViewHolderAlias(view);
                break;
        }

        return vh;
    }

    // action tells which control of the row was used; its meaning depends on the item type
    public interface OnItemActionListener<T> {
        /**
         * object is the row's item as stored in the list, and position is the adapter position
         * captured when the row was bound.
         */
        void onItemAction(T object, int position, int action);
    }

    public static class ViewHolderSecret extends RecyclerView.ViewHolder {
        @BindView(R.id.text_service_name)
        TextView textServiceName;
        @BindView(R.id.text_date)
        TextView textDate;

        public ViewHolderSecret(View itemView) {
            super(itemView);
            // Runs in the constructor so both fields are set before the adapter binds the row.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for a tuned-channel row: a title plus share, eye and delete buttons.
     */
    public static class ViewHolderTuned extends RecyclerView.ViewHolder {

        @BindView(R.id.imgbtnShare)
        ImageView imgbtnShare;
        @BindView(R.id.imgbtnEye)
        ImageView imgbtnEye;

        @BindView(R.id.imgbtnDelete)
        ImageView imgbtnDelete;
        @BindView(R.id.title)
        TextView title;

        public ViewHolderTuned(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

    }

    /**
     * Holder for a created-channel row, used by bindCreated: a title plus share, wifi, list and
     * delete buttons.
     */
    public static class ViewHolderCreated extends RecyclerView.ViewHolder {

        @BindView(R.id.imgbtnShare)
        ImageView imgbtnShare;
        @BindView(R.id.imgbtnwifi)
        ImageView imgbtnwifi;
        @BindView(R.id.imgbtnList)
        ImageView imgbtnList;
        @BindView(R.id.imgbtnDelete)
        ImageView imgbtnDelete;
        @BindView(R.id.title)
        TextView title;

        public ViewHolderCreated(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for a message row. bindRadioMessage toggles channelContent, chPlayPause and
     * picMessage so that exactly one of them shows for a blank, .wav or .jpg path.
     */
    public static class ViewHolderRadioMessage extends RecyclerView.ViewHolder {

        @BindView(R.id.channelNameNDate)
        TextView channelNameNDate;
        @BindView(R.id.channelSubject)
        TextView channelSubject;

        @BindView(R.id.channelContent)
        TextView channelContent;

        @BindView(R.id.imgbtnReply)
        ImageView imgbtnReply;
        @BindView(R.id.imgbtnReBroadcast)
        ImageView imgbtnReBroadcast;

        @BindView(R.id.imgbtnShare)
        ImageView imgbtnShare;
        @BindView(R.id.imgbtnDelete)
        ImageView imgbtnDelete;

        @BindView(R.id.chPlayPause)
        CheckBox chPlayPause;

        @BindView(R.id.picMessage)
        TextView picMessage;


        public ViewHolderRadioMessage(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }


    /**
     * Holder for a language row; its CardView is recoloured to mark the selection.
     */
    public static class ViewHolderLanguage extends RecyclerView.ViewHolder {

        @BindView(R.id.nameLanguage)
        TextView nameLanguage;
        @BindView(R.id.conatiner)
        CardView conatiner;

        public ViewHolderLanguage(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for an alias row: a single TextView showing the String item.
     */
    public static class ViewHolderAlias extends RecyclerView.ViewHolder {

        @BindView(R.id.nameAlias)
        TextView nameAlias;

        public ViewHolderAlias(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
