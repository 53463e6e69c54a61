/*
 * Login dialog whose colors and links come from the school's metadata. onCreate injects the
 * services, and onViewCreated finds the views, styles them and sets the click handlers. The login
 * button checks that email and password are non-empty, then sends them with the school code to
 * MediaService.login. A valid response stores the access token and first name in
 * ApplicationSettings, closes the dialog and calls the optional success callback. An invalid
 * response shows the server's error message in an alert.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.MainActivity;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolMetadata;
import com.cydevia.collegenetwork.gamedaylive.lib.service.MediaService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SuccessCallback;
import com.cydevia.collegenetwork.gamedaylive.lib.util.StringUtils;
import com.cydevia.collegenetwork.gamedaylive.ui.util.ApplicationSettings;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;

import javax.inject.Inject;

public class FragmentLoginDialog extends DialogFragment {
    /**
     * Package-visible so the inject adapter can assign them; they are null until onCreate.
     */
    @Inject NavigationManager m_navigationManager;
    @Inject ApplicationSettings m_applicationSettings;
    @Inject MediaService m_mediaService;
    @Inject SchoolService m_schoolService;
    private EditText m_email;
    private TextView m_password;
    private Button m_loginButton;
    private Button m_subscribeButton;
    private TextView m_forgotPassword;
    private TextView m_title;
    private String m_schoolCode;
    private ViewGroup m_header;
    private ProgressBar m_progressBar;
    /**
     * Optional; the caller sets it before showing the dialog, and it is called only after a
     * successful login.
     */
    SuccessCallback<Object> m_successCallback;

    public void setSuccessCallback(SuccessCallback<Object> successCallback) {
        m_successCallback = successCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameDayLiveApplication.get(getActivity()).inject(this);
        // STYLE_NO_TITLE removes the dialog's title bar; theme 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        m_header = (ViewGroup) view.findViewById(R.id.layout_header);
        m_title = (TextView) view.findViewById(R.id.txt_login_header);
        m_email = (EditText) view.findViewById(R.id.txt_email);
        m_password = (EditText) view.findViewById(R.id.txt_password);
        m_loginButton = (Button) view.findViewById(R.id.btn_login);
        m_subscribeButton = (Button) view.findViewById(R.id.btn_subscribe);
        m_forgotPassword = (TextView) view.findViewById(R.id.txt_forgot_password);
        m_progressBar = (ProgressBar) view.findViewById(R.id.dialogProgressBar);
        // Sent with every login request.
        m_schoolCode = GameDayLiveApplication.get(getActivity()).getSchoolCode();
        if(getActivity() != null) {
            // The host activity must be a MainActivity, or this cast throws.
            final SchoolMetadata schoolMetadata = ((MainActivity) getActivity()).getSchoolMetadata();
            // Without metadata the header and buttons keep their layout colors, and the subscribe
            // and forgot-password links get no click handlers.
            if(schoolMetadata != null) {
                m_title.setText(schoolMetadata.brand);
                m_header.setBackgroundColor(schoolMetadata.getGradientDarkColor());
                m_title.setTextColor(schoolMetadata.getTextColor());
                m_loginButton.setBackgroundColor(schoolMetadata.getGradientDarkColor());
                m_loginButton.setTextColor(schoolMetadata.getTextColor());
                m_subscribeButton.setBackgroundColor(schoolMetadata.getGradientDarkColor());
                m_subscribeButton.setTextColor(schoolMetadata.getTextColor());
                m_forgotPassword.setTextColor(schoolMetadata.getGradientDarkColor());
                m_subscribeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        m_navigationManager.showPopupWebUrl(schoolMetadata.subscribe_link);
                    }
                });
                m_forgotPassword.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        m_navigationManager.showPopupWebUrl(schoolMetadata.forgot_password_link);
                    }
                });
            }
        }
        m_loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both empty-field cases show the same message, so the user is not told which
                // field is missing.
                if(StringUtils.isEmpty(m_email.getText())) {
                    ((MainActivity) getActivity()).showAlertDialog("LOGIN FAILED","INVALID EMAIL OR PASSWORD");
                }
                else if(StringUtils.isEmpty(m_password.getText())) {
                    ((MainActivity) getActivity()).showAlertDialog("LOGIN FAILED", "INVALID EMAIL OR PASSWORD");
                }
                else {
                    // The spinner stays visible until a success response arrives.
                    m_progressBar.setVisibility(View.VISIBLE);
                    m_mediaService.login(m_schoolCode, m_email.getText().toString(),
                            m_password.getText().toString(), new SuccessCallback<MediaService.LoginResponse>() {
                                @Override
                                protected void success(MediaService.LoginResponse loginResponse) {
                                    // The dialog may have been closed while the request was pending.
                                    if (!isAdded()) {
                                        return;
                                    }
                                    m_progressBar.setVisibility(View.GONE);
                                    // An invalid response keeps the dialog open so the user can
                                    // try again.
                                    if (loginResponse.isValid()) {
                                        m_applicationSettings.setUserAccessToken(loginResponse.accessToken);
                                        m_applicationSettings.setUserFirstName(loginResponse.firstName);
                                        // The dialog closes before the success callback runs.
                                        dismiss();
                                        if (m_successCallback != null) {
                                            // The callback gets only the signal; both arguments
                                            // are null.
                                            m_successCallback.success(null, null);
                                        }
                                    } else {
                                        ((MainActivity) getActivity()).
                                                showAlertDialog("LOGIN FAILED", loginResponse.errorMessage);
                                    }
                                }
                            });
                }
            }
        });
    }

}
