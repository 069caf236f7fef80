/*
 * Sends a request to add an email alias and reports the outcome to a view that shows progress.
 * addAlias shows progress, builds a signed JSON body and passes it to a ThreadCreator that was
 * built with this presenter as its listener. The reply returns through onAliasAdded or onError,
 * and each hides progress before passing the result on.
 */
package com.melletix.k9.l.presenter;

import org.json.JSONObject;

import com.melletix.k9.callback.ActionCallbacks.LoadListener;
import com.melletix.k9.callback.JsonCallbacks.ReplyCallback;
import com.melletix.k9.callback.StringCallbacks.ThreadListener;
import com.melletix.k9.l.remote.ThreadCreator;
import com.melletix.k9.utility.crypto.Hasher;

public class AliasPresenter implements ThreadListener {

    private LoadListener view;
    private ReplyCallback api;

    public AliasPresenter(LoadListener view) {
        this.view = view;
        api = new ThreadCreator(this);
    }

    @Override
    public void addAlias(String emailId, String alias) {
        view.showProgress();
        try {
            JSONObject json=new JSONObject();
            json.put("flag","addAlias");
            json.put("source","mo");
            json.put("emailAlias",alias);
            json.put("eid",emailId);
            // The key hashes the flag, the email id and the alias in that order, so changing any
            // of these values or their order changes the key.
            json.put("key", Hasher.hash("addAlias"+emailId+alias));
            json.put("encr",true);
            api.addAlias(json);

        } catch (Exception e) {
            e.printStackTrace();
            view.hideProgress();
        }
    }


    @Override
    public void onAliasAdded(JSONObject body) {
        view.hideProgress();
        view.onSuccess(body);

    }

    @Override
    public void onError(String error) {
        view.hideProgress();
        view.onError(error);
    }
}
