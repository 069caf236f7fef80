/*
 * Sends a push message to one target through a PushNotifier and reports the reply to a
 * ReadListener view. sendPush builds a JSON body addressed to the given target, with a fixed title
 * and message in its data object. It then calls the notifier with that body and a string decrypted
 * at run time. onPushSent or onError hides progress and forwards the outcome.
 */
package com.melletix.k9.l.presenter;

import com.melletix.k9.callback.ActionCallbacks.ReadListener;
import com.melletix.k9.callback.JsonCallbacks.PushCallback;
import com.melletix.k9.callback.StringCallbacks.PushListener;
import com.melletix.k9.l.remote.PushNotifier;
import com.melletix.k9.utility.crypto.CryptoUtils;

import org.json.JSONObject;

public class PushPresenter implements PushListener {
    private ReadListener view;
    private PushCallback api;

    public PushPresenter(ReadListener view) {
        this.view = view;
        api = new PushNotifier(this);
    }

    @Override
    public void sendPush(String body) {
        view.showProgress();
        try {
            JSONObject json = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("title", "just a dummy title");
            data.put("msg", "just a dummy message");
            json.put("to", body);
            json.put("data", data);
            // CryptoUtils.decrypt produces the second argument from a fixed ciphertext. If
            // decryption throws, the catch block hides progress and nothing is sent.
            api.onResult(json, CryptoUtils.decrypt("8CwjqnCzwzBB8Q46fR7j6wl+LVi7CNfwRpMi6D0cK68VfFJFgkjDaOPYgFpibeKRboE8/rn9fDBji8+d94w52pmYEPnTqdMKwVbByOd3OR3240EDkFLWtZg178MOuZpg8SM8tQrBGLoQdhGknEPGoE0wW0wCVHLCvYf4tIzzlJZRRBBwiEixiszaVjizKvQwabt0k79CrYObrhmmgDNB8FpfnRDP9EBQ1vcrzSr9Oz/7DpIazibs1ZzrNaYVypXHFa0bq3i2gG/mQo/xt27immVKug0zirOtPgzBXGwJw9k="));
        } catch (Exception e) {
            e.printStackTrace();
            view.hideProgress();
        }
    }

    @Override
    public void onPushSent(JSONObject body) {
        view.hideProgress();
        view.onSuccess(body);
    }


    @Override
    public void onError(String error) {
        view.hideProgress();
        view.onError(error);
    }
}
