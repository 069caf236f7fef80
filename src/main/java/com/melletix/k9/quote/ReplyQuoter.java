/*
 * Builds the quoted part of a reply from the original message in one of two styles. PREFIX puts an
 * attribution from a string resource above the body, then wraps the body and marks every line with
 * the quote prefix. HEADER puts a block of from, date, to, cc and subject lines above the body,
 * which it leaves unchanged. Any other style returns the body as given.
 */
package com.melletix.k9.quote;

import android.content.res.Resources;

import com.melletix.k9.Account.QuoteStyle;
import com.melletix.k9.helper.TextWrapper;
import com.melletix.k9.mail.Address;
import com.melletix.k9.mail.Message;
import com.melletix.k9.mail.Message.RecipientType;
import com.xgenplus.pata.R;

public class ReplyQuoter {

    public static String buildQuotedText(Resources resources, Message localMessage, String quotedContent,
            QuoteStyle quoteStyle, String replyHeader) {
        // A null body is treated as empty, so every path returns a non-null string.
        if (quotedContent == null) {
            quotedContent = "";
        }

        // sentDate must be non-null, since its length is read below; an empty value selects the
        // layouts without a date.
        String sentDate = SentDateFormatter.format(resources, localMessage);

        if (quoteStyle == QuoteStyle.PREFIX) {
            StringBuilder quoteBuilder = new StringBuilder(quotedContent.length() + 512);
            // With a date, the format gets the date and then the joined sender addresses; without
            // one, it gets only the senders.
            if (sentDate.length() != 0) {
                quoteBuilder.append(String.format(
                        resources.getString(R.string.message_compose_reply_header_fmt_with_date) + "\r\n",
                        sentDate,
                        Address.join(localMessage.getFrom())));
            } else {
                quoteBuilder.append(
                        String.format(resources.getString(R.string.message_compose_reply_header_fmt) + "\r\n",
                                Address.join(localMessage.getFrom())));
            }

            // Wrap the original body and put the quote prefix in front of every line.
            quoteBuilder.append(TextWrapper.wrap(quotedContent, 72 - replyHeader.length()).replaceAll("(?m)^", replyHeader.replaceAll("(\\\\|\\$)", "\\\\$1")));

            // By this point a replyHeader of "> " has wrapped the body at 70 columns (72 minus its
            // 2 characters) and turned "a\nb" into "> a\n> b". Backslashes and dollar signs in the
            // prefix were escaped first, so replaceAll inserts them literally. This step strips
            // every carriage return, so the attribution line ends with a bare newline.
            quotedContent = quoteBuilder.toString().replaceAll("\\\r", "");
        } else if (quoteStyle == QuoteStyle.HEADER) {
            StringBuilder header = new StringBuilder(quotedContent.length() + 512);

            header.append("\r\n");
            header.append(resources.getString(R.string.message_compose_quote_header_separator))
                    .append("\r\n");
            // The from line is skipped when there is no sender or the joined addresses are empty.
            if (localMessage.getFrom() != null && Address.join(localMessage.getFrom()).length() != 0) {
                header.append(resources.getString(R.string.message_compose_quote_header_from))
                        .append(" ")
                        .append(Address.join(localMessage.getFrom()))
                        .append("\r\n");
            }
            if (sentDate.length() != 0) {
                header.append(resources.getString(R.string.message_compose_quote_header_send_date))
                        .append(" ")
                        .append(sentDate)
                        .append("\r\n");
            }
            if (localMessage.getRecipients(RecipientType.TO) != null
                    && localMessage.getRecipients(RecipientType.TO).length != 0) {
                header.append(resources.getString(R.string.message_compose_quote_header_to))
                        .append(" ")
                        .append(Address.join(localMessage.getRecipients(RecipientType.TO)))
                        .append("\r\n");
            }
            if (localMessage.getRecipients(RecipientType.CC) != null
                    && localMessage.getRecipients(RecipientType.CC).length != 0) {
                header.append(resources.getString(R.string.message_compose_quote_header_cc))
                        .append(" ")
                        .append(Address.join(localMessage.getRecipients(RecipientType.CC)))
                        .append("\r\n");
            }
            if (localMessage.getSubject() != null) {
                header.append(resources.getString(R.string.message_compose_quote_header_subject))
                        .append(" ")
                        .append(localMessage.getSubject())
                        .append("\r\n");
            }
            // A blank line separates the header block from the unwrapped, unprefixed body; unlike
            // PREFIX, this style keeps its carriage returns.
            header.append("\r\n");
            header.append(quotedContent);

            quotedContent = header.toString();
        }

        return quotedContent;
    }

}
