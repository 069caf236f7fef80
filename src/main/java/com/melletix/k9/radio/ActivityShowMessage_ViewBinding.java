/*
 * Attaches the show-message layout's views to an ActivityShowMessage and routes its delete, reply
 * and share buttons to the target's onViewClicked(View), then releases all of it on unbind. The
 * three buttons share one handler, which the activity resolves by view id. Each button's View is
 * also kept here so unbind can detach its listener.
 */
package com.melletix.k9.radio;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xgenplus.pata.R;

public class ActivityShowMessage_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind, which makes a second unbind throw.
   */
  private ActivityShowMessage target;

  private View imgbtnDeleteView;

  private View imgbtnReplyView;

  private View imgbtnShareView;

  public ActivityShowMessage_ViewBinding(final ActivityShowMessage target, View source) {
    this.target = target;

    View view;
    // textSubject, textMessage and webView are looked up without listeners. A missing id or wrong
    // type throws before any later field is set.
    target.textSubject = Utils.findRequiredViewAsType(source, R.id.text_subject, "field 'textSubject'", TextView.class);
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'textMessage'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.imgbtnDelete, "field 'imgbtnDelete' and method 'onViewClicked'");
    target.imgbtnDelete = Utils.castView(view, R.id.imgbtnDelete, "field 'imgbtnDelete'", ImageButton.class);
    imgbtnDeleteView = view;
    // Debounced, so a rapid double tap on delete opens the confirmation dialog once rather than
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgbtnReply, "field 'imgbtnReply' and method 'onViewClicked'");
    target.imgbtnReply = Utils.castView(view, R.id.imgbtnReply, "field 'imgbtnReply'", ImageButton.class);
    imgbtnReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgbtnShare, "field 'imgbtnShare' and method 'onViewClicked'");
    target.imgbtnShare = Utils.castView(view, R.id.imgbtnShare, "field 'imgbtnShare'", ImageButton.class);
    imgbtnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RelativeLayout.class);
  }

  /**
   * Clears the seven target fields first, then detaches and drops the three retained button views.
   */
  @Override
  public void unbind() {
    ActivityShowMessage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textSubject = null;
    target.textMessage = null;
    target.webView = null;
    target.imgbtnDelete = null;
    target.imgbtnReply = null;
    target.imgbtnShare = null;
    target.progress = null;

    imgbtnDeleteView.setOnClickListener(null);
    imgbtnDeleteView = null;
    imgbtnReplyView.setOnClickListener(null);
    imgbtnReplyView = null;
    imgbtnShareView.setOnClickListener(null);
    imgbtnShareView = null;
  }
}
