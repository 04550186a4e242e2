// Stand-in for the Facebook Login SDK (com.facebook.android:facebook-login): the login button. There
// is no Facebook login screen here: a click succeeds with the current access token when a test set
// one, and otherwise ends as cancelled, through the registered callback on the main looper.
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class LoginButton extends Button {

    private final Set<String> permissions = new LinkedHashSet<>();
    private String authType;
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPermissions(String... permissions) {
        this.permissions.clear();
        this.permissions.addAll(Arrays.asList(permissions));
    }

    public void setReadPermissions(String... permissions) {
        setPermissions(permissions);
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // The callback manager is ignored here, whereas the SDK registers the callback with it to
        // receive the login screen's result.
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        FacebookCallback<LoginResult> callback = this.callback;
        if (callback != null) {
            AccessToken token = AccessToken.getCurrentAccessToken();
            // Every requested permission counts as granted here.
            Set<String> granted = new LinkedHashSet<>(permissions);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (token != null) {
                    callback.onSuccess(new LoginResult(token, granted));
                } else {
                    callback.onCancel();
                }
            });
        }
        return true;
    }
}
