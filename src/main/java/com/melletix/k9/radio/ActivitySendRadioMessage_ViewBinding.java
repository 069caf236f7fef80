/*
 * Connects the send-radio-message layout to an ActivitySendRadioMessage. The constructor assigns
 * twenty-four view fields on the target and gives twelve of those views a click listener, and
 * unbind reverses both. Every listener forwards the clicked view to the target's single
 * onViewClicked(View), so all twelve controls share one entry point. Each clickable view is also
 * held in a field of this class so unbind can detach its listener after the target's fields are
 * cleared.
 */
package com.melletix.k9.radio;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.xgenplus.pata.R;

public class ActivitySendRadioMessage_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses the null value to detect a
   * second call.
   */
  private ActivitySendRadioMessage target;

  /**
   * Twelve retained views, one per clickable control, kept only so unbind can remove their
   * listeners.
   */
  private View buttonLikheinView;

  private View buttonBoleinView;

  private View buttonChitrBhejeView;

  private View sendLikhitMessageView;

  private View samikshaView;

  private View sendMokhikMessageView;

  private View selectFromCameraView;

  private View selectFromGalleryView;

  private View reviewImageView;

  private View sendChitrMessageView;

  private View recordMokhikMesageView;

  private View imgBtnVoiceView;

  /**
   * Lookups run in the order written. If a required view is missing or has another type, the
   * thrown exception stops construction with the earlier target fields already assigned and their
   * listeners already set.
   */
  public ActivitySendRadioMessage_ViewBinding(final ActivitySendRadioMessage target, View source) {
    this.target = target;

    View view;
    // Plain lookups such as this one only assign the view and attach no listener.
    target.broadcastSubject = Utils.findRequiredViewAsType(source, R.id.broadcastSubject, "field 'broadcastSubject'", TextInputLayout.class);
    target.spinnerChannels = Utils.findRequiredViewAsType(source, R.id.spinnerChannels, "field 'spinnerChannels'", Spinner.class);
    // Clickable controls take two steps: findRequiredView fetches the View, then castView checks
    // that it is an ImageButton before it goes into the target field. The uncast View is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.buttonLikhein, "field 'buttonLikhein' and method 'onViewClicked'");
    target.buttonLikhein = Utils.castView(view, R.id.buttonLikhein, "field 'buttonLikhein'", ImageButton.class);
    buttonLikheinView = view;
    // DebouncingOnClickListener ignores clicks that follow the previous one too quickly, so a
    // rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // likhein, bolein and picBheje are TextViews looked up right after their buttons, and they get
    // no listener.
    target.likhein = Utils.findRequiredViewAsType(source, R.id.likhein, "field 'likhein'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonBolein, "field 'buttonBolein' and method 'onViewClicked'");
    target.buttonBolein = Utils.castView(view, R.id.buttonBolein, "field 'buttonBolein'", ImageButton.class);
    buttonBoleinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bolein = Utils.findRequiredViewAsType(source, R.id.bolein, "field 'bolein'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonChitrBheje, "field 'buttonChitrBheje' and method 'onViewClicked'");
    target.buttonChitrBheje = Utils.castView(view, R.id.buttonChitrBheje, "field 'buttonChitrBheje'", ImageButton.class);
    buttonChitrBhejeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.picBheje = Utils.findRequiredViewAsType(source, R.id.picBheje, "field 'picBheje'", TextView.class);
    target.likhitSandeshContent = Utils.findRequiredViewAsType(source, R.id.likhitSandeshContent, "field 'likhitSandeshContent'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.sendLikhitMessage, "field 'sendLikhitMessage' and method 'onViewClicked'");
    target.sendLikhitMessage = Utils.castView(view, R.id.sendLikhitMessage, "field 'sendLikhitMessage'", Button.class);
    sendLikhitMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.likhitLayout = Utils.findRequiredViewAsType(source, R.id.likhitLayout, "field 'likhitLayout'", RelativeLayout.class);
    target.mokhikDuration = Utils.findRequiredViewAsType(source, R.id.mokhikDuration, "field 'mokhikDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.samiksha, "field 'samiksha' and method 'onViewClicked'");
    target.samiksha = Utils.castView(view, R.id.samiksha, "field 'samiksha'", Button.class);
    samikshaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendMokhikMessage, "field 'sendMokhikMessage' and method 'onViewClicked'");
    target.sendMokhikMessage = Utils.castView(view, R.id.sendMokhikMessage, "field 'sendMokhikMessage'", Button.class);
    sendMokhikMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mokhikLAyout keeps its mixed-case spelling in both the id and the field, so a rename must
    // change the layout id and the target field together.
    target.mokhikLAyout = Utils.findRequiredViewAsType(source, R.id.mokhikLAyout, "field 'mokhikLAyout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.selectFromCamera, "field 'selectFromCamera' and method 'onViewClicked'");
    target.selectFromCamera = Utils.castView(view, R.id.selectFromCamera, "field 'selectFromCamera'", ImageButton.class);
    selectFromCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.selectFromGallery, "field 'selectFromGallery' and method 'onViewClicked'");
    target.selectFromGallery = Utils.castView(view, R.id.selectFromGallery, "field 'selectFromGallery'", ImageButton.class);
    selectFromGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reviewImage, "field 'reviewImage' and method 'onViewClicked'");
    target.reviewImage = Utils.castView(view, R.id.reviewImage, "field 'reviewImage'", Button.class);
    reviewImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendChitrMessage, "field 'sendChitrMessage' and method 'onViewClicked'");
    target.sendChitrMessage = Utils.castView(view, R.id.sendChitrMessage, "field 'sendChitrMessage'", Button.class);
    sendChitrMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.chitraBhejeLayout = Utils.findRequiredViewAsType(source, R.id.chitraBhejeLayout, "field 'chitraBhejeLayout'", RelativeLayout.class);
    // progress uses the same id and RelativeLayout type as on the other screens in this package.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RelativeLayout.class);
    // recordMokhikMesage is cast to LottieAnimationView rather than a button, yet it gets the same
    // shared click listener.
    view = Utils.findRequiredView(source, R.id.recordMokhikMesage, "field 'recordMokhikMesage' and method 'onViewClicked'");
    target.recordMokhikMesage = Utils.castView(view, R.id.recordMokhikMesage, "field 'recordMokhikMesage'", LottieAnimationView.class);
    recordMokhikMesageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // selectedImageView is only looked up and never given a listener.
    target.selectedImageView = Utils.findRequiredViewAsType(source, R.id.selectedImageView, "field 'selectedImageView'", ImageView.class);
    // Here the id (img_btn_voice) and the field name (imgBtnVoice) differ: the quoted text uses
    // the field name and the lookup uses the id.
    view = Utils.findRequiredView(source, R.id.img_btn_voice, "field 'imgBtnVoice' and method 'onViewClicked'");
    target.imgBtnVoice = Utils.castView(view, R.id.img_btn_voice, "field 'imgBtnVoice'", ImageButton.class);
    imgBtnVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This is the twelfth and last listener, and unbind detaches the same twelve in the same
        // order.
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases the binding; a second call finds target null and throws.
   */
  @Override
  public void unbind() {
    ActivitySendRadioMessage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field loop, so the binding counts as released while clearing goes on
    // through the local copy.
    this.target = null;

    // All twenty-four target fields go back to null, so any later use of them in the activity
    // fails with a NullPointerException.
    target.broadcastSubject = null;
    target.spinnerChannels = null;
    target.buttonLikhein = null;
    target.likhein = null;
    target.buttonBolein = null;
    target.bolein = null;
    target.buttonChitrBheje = null;
    target.picBheje = null;
    target.likhitSandeshContent = null;
    target.sendLikhitMessage = null;
    target.likhitLayout = null;
    target.mokhikDuration = null;
    target.samiksha = null;
    target.sendMokhikMessage = null;
    target.mokhikLAyout = null;
    target.selectFromCamera = null;
    target.selectFromGallery = null;
    target.reviewImage = null;
    target.sendChitrMessage = null;
    target.chitraBhejeLayout = null;
    target.progress = null;
    target.recordMokhikMesage = null;
    target.selectedImageView = null;
    target.imgBtnVoice = null;

    // Each listener captures target, so each one is removed before the retained view reference is
    // dropped.
    buttonLikheinView.setOnClickListener(null);
    buttonLikheinView = null;
    buttonBoleinView.setOnClickListener(null);
    buttonBoleinView = null;
    buttonChitrBhejeView.setOnClickListener(null);
    buttonChitrBhejeView = null;
    sendLikhitMessageView.setOnClickListener(null);
    sendLikhitMessageView = null;
    samikshaView.setOnClickListener(null);
    samikshaView = null;
    sendMokhikMessageView.setOnClickListener(null);
    sendMokhikMessageView = null;
    selectFromCameraView.setOnClickListener(null);
    selectFromCameraView = null;
    selectFromGalleryView.setOnClickListener(null);
    selectFromGalleryView = null;
    reviewImageView.setOnClickListener(null);
    reviewImageView = null;
    sendChitrMessageView.setOnClickListener(null);
    sendChitrMessageView = null;
    recordMokhikMesageView.setOnClickListener(null);
    recordMokhikMesageView = null;
    imgBtnVoiceView.setOnClickListener(null);
    imgBtnVoiceView = null;
  }
}
