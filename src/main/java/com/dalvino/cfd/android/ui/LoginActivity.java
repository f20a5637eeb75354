/*
 * Login screen that reads a user name and password, stores the chosen broker and runs the login on
 * a background thread before opening the main screen. onCreate sets up logging, restores the
 * pending-login flag and picks the login type from configuration; init then shows either the XCOM
 * layout (radio2 to radio4 and the XCOM button) or the other layout (radio0 and radio1), filled
 * from the "cfdmtpref" preferences and configuration. Each click handler sets loginRequestPending
 * and starts the progress bar; each background login path clears the flag and stops the bar in its
 * finally block. XCOM login takes two steps: loginXCom switches the form to a second step, where
 * the normal login button then calls login. Holding a touch for five seconds offers to email the
 * log file.
 */
package com.dalvino.cfd.android.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.dalvino.cfd.android.R;
import com.dalvino.cfd.android.data.DataDynamic;
import com.dalvino.cfd.android.data.DataStatic;
import com.dalvino.cfd.android.soap.mappings.xcom.LogonResponse;
import com.dalvino.cfd.android.ui.dialogs.CustomConfirmationDialog;
import com.dalvino.cfd.android.util.CFDResponseEntityException;
import com.dalvino.cfd.android.util.Configuration;
import com.dalvino.cfd.android.util.ConfigurationImpl;
import com.dalvino.cfd.android.util.ConfigureLog4J;
import com.dalvino.cfd.android.util.EnumBU;
import com.dalvino.cfd.android.util.EnumLoginType;
import com.dalvino.cfd.android.util.Utils;
import com.dalvino.cfd.android.xml.response.CFDResponse;
import com.dalvino.cfd.android.xml.response.datagenstatic.DataGenStaticXml;
import com.dalvino.cfd.android.xml.response.dataownstatic.DataOwnStaticXml;

import java.io.InputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.springframework.http.ResponseEntity;

@EActivity
public class LoginActivity extends LoginActivityAbstract {
    /**
     * While false, init hides the money transfer button, its labels and the info image.
     */
    private static final boolean USE_MONEY_TRANSFER = false;
    @ViewById(R.id.labelLoginUsername)
    TextView textLoginUser;
    @ViewById(R.id.editLoginUsername)
    EditText editLoginUser;
    @ViewById(R.id.labelLoginPwd)
    TextView textLoginPwd;
    @ViewById(R.id.editLoginPwd)
    EditText editLoginPwd;
    @ViewById(R.id.btnLoginProceed)
    Button btnLogin;
    @ViewById(R.id.btnLoginDemoProceed)
    Button btnLoginDemo;
    @ViewById(R.id.btnLoginXComProceed)
    Button btnXComLogin;
    @ViewById(R.id.radioGroup2)
    RadioGroup radioGroup2;
    @ViewById(R.id.radio0)
    RadioButton radio0;
    @ViewById(R.id.radio1)
    RadioButton radio1;
    @ViewById(R.id.radio2)
    RadioButton radio2;
    @ViewById(R.id.radio3)
    RadioButton radio3;
    @ViewById(R.id.radio4)
    RadioButton radio4;
    @ViewById(R.id.btnRequestITan)
    Button btnRequestITan;
    @ViewById(R.id.btnMoneyTransfer)
    Button moneyTransferBtn;
    @ViewById(R.id.labelMoneyTransfer)
    TextView labelMoneyTransfer;
    @ViewById(R.id.labelAvailableAmountValue)
    TextView labelAvailableAmountValue;
    @ViewById(R.id.labelAvailableAmount)
    TextView labelAvailableAmount;
    @ViewById(R.id.labelBalanceAmountValue)
    TextView labelBalanceAmountValue;
    @ViewById(R.id.labelBalanceAmount)
    TextView labelBalanceAmount;
    @ViewById(R.id.labelMoneyTransferInfoLogin)
    TextView labelMoneyTransferInfoLogin;
    @ViewById(R.id.imageInformationLogin)
    ImageView imageInformationLogin;
    @Bean(ConfigurationImpl.class)
    protected Configuration configuration;
    @Bean
    DataStatic dataStatic;
    @Bean
    DataDynamic dataDyn;
    /**
     * Only a default; onCreate replaces it with the type looked up from configuration.
     */
    private EnumLoginType loginType = EnumLoginType.DIRECT;
    /**
     * Log file path returned by ConfigureLog4J; sendLogFile attaches it to the email as a file
     * URI.
     */
    private String logFilePath;
    private Runnable sendLogRunnable;
    /**
     * True only between a tracked ACTION_DOWN and its ACTION_UP, so the release only cancels a
     * timer this class started.
     */
    private boolean mBooleanIsPressed = false;
    /**
     * Created while the activity is built, so the delayed runnable runs on the main thread.
     */
    private final Handler touchEventHandler = new Handler();
    /**
     * Hold time in milliseconds before the send-log dialog opens.
     */
    private static final int TOUCH_LIMIT = 5000;
    /**
     * Top margin in pixels given to the buttons and radio group that are moved in the XCOM
     * layouts.
     */
    private static final int BTN_MARGIN = 40;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView; this one provides the title-bar
        // spinner that the progress methods toggle.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);

        // Initialize the loggers
        logFilePath = ConfigureLog4J.configure(configuration.getLogLevel());

        // Restores the flag when the activity is recreated during a login, so onResume shows the
        // progress bar again and the click handlers still ignore taps.
        if (null != savedInstanceState && savedInstanceState.containsKey("com.dalvino.cfd.android.LOGIN_REQUEST_PENDING")) {
            loginRequestPending = savedInstanceState.getBoolean("com.dalvino.cfd.android.LOGIN_REQUEST_PENDING");
        }

        // The configured authentication server setting decides between the XCOM, DIRECT and other
        // layouts and flows.
        loginType = EnumLoginType.lookup(configuration.getUseAuthenticationServer());

        // Create and initialize the runnable that is called once the user touches
        // the screen and holds it for a defined time.
        sendLogRunnable = new Runnable() {
            @Override
            public void run() {
                openSendLogFileConfirmDialog();
            }
        };

        // Setting the content view binds the views, after which the @AfterViews init runs.
        setContentView(R.layout.activity_login);
    }

    @AfterViews
    protected void init() {
        // The bar starts hidden; onResume shows it again if a login is still pending.
        setProgressBarIndeterminateVisibility(false);
        setProgressBarVisibility(false);

        // MULTIPLY tints the existing button background green instead of replacing it.
        btnLogin.getBackground().setColorFilter(0xff18a605, PorterDuff.Mode.MULTIPLY);
        btnXComLogin.getBackground().setColorFilter(0xff18a605, PorterDuff.Mode.MULTIPLY);

        // The same preferences file is written by login, loginXCom and onLoginOk.
        SharedPreferences settings = getSharedPreferences("cfdmtpref", MODE_PRIVATE);
        // Empty default leaves the user field blank until a first successful login stores a name.
        String defaultUser = settings.getString("defaultUser", "");
        editLoginUser.setText(defaultUser);

        // Hidden until loginXCom reports an iTAN user.
        btnRequestITan.setVisibility(View.GONE);
        if (!USE_MONEY_TRANSFER) {
            enableMoneyTransferComponents(USE_MONEY_TRANSFER);
        }

        if (EnumLoginType.XCOM.equals(loginType)) {
            btnLoginDemo.setVisibility(View.GONE);
            radio0.setVisibility(View.GONE);
            radio1.setVisibility(View.GONE);
            radio2.setVisibility(View.VISIBLE);
            radio3.setVisibility(View.VISIBLE);
            radio4.setVisibility(View.GONE);
            btnLogin.setVisibility(View.GONE);

            // The casts assume both views sit in a RelativeLayout; any other parent throws
            // ClassCastException.
            RelativeLayout.LayoutParams btnLoginParams = (RelativeLayout.LayoutParams) btnXComLogin.getLayoutParams();
            btnLoginParams.setMargins(0, BTN_MARGIN, 0, 0);
            RelativeLayout.LayoutParams radioGroupParams = (RelativeLayout.LayoutParams) radioGroup2.getLayoutParams();
            radioGroupParams.setMargins(0, BTN_MARGIN, 0, 0);

            // Saved FLATEX_AT checks radio3 and VITRADE checks radio4; anything else, including no
            // saved value, checks radio2, which loginXCom maps to FLATEX_DE.
            if (EnumBU.FLATEX_AT.name().equals(settings.getString("defaultBroker", ""))) {
                radio3.setChecked(true);
            } else if (EnumBU.VITRADE.name().equals(settings.getString("defaultBroker", ""))) {
                radio4.setChecked(true);
            } else {
                radio2.setChecked(true);
            }
        } else {
            radio2.setVisibility(View.GONE);
            radio3.setVisibility(View.GONE);
            radio4.setVisibility(View.GONE);
            btnXComLogin.setVisibility(View.GONE);

            // With nothing saved the default B2C_ES checks radio0; any other saved value checks
            // radio1, which login maps to B2C_AT.
            if (EnumBU.B2C_ES.name().equals(settings.getString("defaultBroker", EnumBU.B2C_ES.name()))) {
                radio0.setChecked(true);
            } else {
                radio1.setChecked(true);
            }

            // The radios are hidden but stay checked, so login still saves the broker chosen
            // above.
            if (EnumLoginType.DIRECT.equals(loginType)) {
                radio0.setVisibility(View.GONE);
                radio1.setVisibility(View.GONE);
                btnLoginDemo.setVisibility(View.GONE);
            }
        }

        // Configured credentials replace the saved user name; blank or whitespace-only values
        // leave the fields as they are.
        if (!"".equals(configuration.getUserLogin().trim())) {
            editLoginUser.setText(configuration.getUserLogin());
        }

        if (!"".equals(configuration.getUserPwd().trim())) {
            editLoginPwd.setText(configuration.getUserPwd());
        }
    }

    private void enableMoneyTransferComponents(boolean enable) {
        // GONE also removes the views from the layout, so they take no space.
        final int mode = enable ? View.VISIBLE : View.GONE;
        moneyTransferBtn.setVisibility(mode);
        labelMoneyTransfer.setVisibility(mode);
        labelBalanceAmountValue.setVisibility(mode);
        labelBalanceAmount.setVisibility(mode);
        labelAvailableAmountValue.setVisibility(mode);
        labelAvailableAmount.setVisibility(mode);
        labelMoneyTransferInfoLogin.setVisibility(mode);
        imageInformationLogin.setVisibility(mode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so data from an earlier session is dropped before a
        // new login.
        clearUserData();

        // Matches the progress bar and buttons to the flag, which may have been restored in
        // onCreate.
        if (loginRequestPending) {
            startLoginProgressBar();
        } else {
            stopLoginProgressBar();
        }

        setAccountValues();
    }

    @Override
    public void onBackPressed() {
        // The user field is INVISIBLE only in the second XCOM step; reload restarts this activity
        // with its own intent, so back returns to step one.
        if (View.INVISIBLE == editLoginUser.getVisibility()) {
            reload();
        }
        this.finish();
    }

    @Override
    protected void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
        // Key must match the one read in onCreate.
        outState.putBoolean("com.dalvino.cfd.android.LOGIN_REQUEST_PENDING", loginRequestPending);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumed reach this method; a press starts the five-second
        // timer.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchEventHandler.postDelayed(sendLogRunnable, TOUCH_LIMIT);
            mBooleanIsPressed = true;
        }
        // Releasing before the limit removes the pending runnable, so the dialog never opens.
        if (event.getAction() == MotionEvent.ACTION_UP && mBooleanIsPressed) {
            mBooleanIsPressed = false;
            touchEventHandler.removeCallbacks(sendLogRunnable);
        }
        return super.onTouchEvent(event);
    }

    private void sendLogFile() {
        final Intent email = new Intent(Intent.ACTION_SEND);

        email.putExtra(Intent.EXTRA_EMAIL,   new String[] { configuration.getLogEmail() });
        email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.log_email_subject));
        // Stays empty if the version lookup fails, and the email is still sent with an empty
        // version text.
        String appVersion = "";
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            if (LOG.isErrorEnabled()) {
                LOG.error("Version name was not found!", e);
            }
        }
        email.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.log_email_version) + appVersion);
        // Attaches the log file through a file URI built from the path ConfigureLog4J returned.
        final Uri uri = Uri.parse("file://" + logFilePath);
        email.putExtra(Intent.EXTRA_STREAM, uri);

        // need this to prompts email client only
        email.setType("message/rfc822");

        // The chooser lets the user pick which app sends the email.
        startActivity(Intent.createChooser(email, getResources().getString(R.string.log_email_chooser)));
    }

    @UiThread
    void openSendLogFileConfirmDialog() {
        final CustomConfirmationDialog customDialog = new CustomConfirmationDialog(this,
                getResources().getString(R.string.confirm_log_sending_title),
                getResources().getString(R.string.confirm_log_sending), R.string.button_OK, R.string.button_cancel);
        customDialog.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes sends the log and closes the dialog; No only closes it.
                if (v == customDialog.yesButton) {
                    sendLogFile();
                    customDialog.dismiss();
                }
                if (v == customDialog.noButton)
                    customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    @Click(R.id.btnLoginProceed)
    void onClickLogin() {
        // The buttons are disabled only once the posted startLoginProgressBar runs, so a second
        // tap before that is ignored here, as in the other handlers.
        if (loginRequestPending) {
            return;
        }
        // Only this handler hides the keyboard before starting.
        hideSoftKeyboard();
        startLoginProgressBar();
        loginRequestPending = true;
        // Runs in the background; its finally block clears the flag and re-enables the buttons.
        login(false);
    }

    @Click(R.id.btnLoginDemoProceed)
    void onClickDemoLogin() {
        if (loginRequestPending) {
            return;
        }
        // Same guard and flow as onClickLogin, but passes demo=true to the service and leaves the
        // keyboard open.
        startLoginProgressBar();
        loginRequestPending = true;
        login(true);
    }

    @Click(R.id.btnLoginXComProceed)
    void onClickLoginXCom() {
        if (loginRequestPending) {
            return;
        }
        startLoginProgressBar();
        loginRequestPending = true;
        // First XCOM step; success switches the form to the second step.
        loginXCom();
    }

    @Click(R.id.btnRequestITan)
    void onClickRequestITan() {
        if (loginRequestPending) {
            return;
        }
        startLoginProgressBar();
        loginRequestPending = true;
        // The challenge is shown as the text of the iTAN button.
        requestITan();
    }

    @Click(R.id.btnMoneyTransfer)
    void onClickMoneyTransfer() {
        final Intent intent = new Intent(this, MoneyTransferActivity_.class);
        startActivity(intent);
    }

    /**
     * The broker is chosen and saved before the service call, so it is kept even when the login
     * fails.
     */
    @Background
    void loginXCom() {
        try {
            SharedPreferences settings = getSharedPreferences("cfdmtpref", MODE_PRIVATE);
            EnumBU defaultBroker;

            // Reverse of the mapping in init: radio3 gives FLATEX_AT, radio4 VITRADE, otherwise
            // FLATEX_DE.
            if (radio3.isChecked()) {
                defaultBroker = EnumBU.FLATEX_AT;
            } else if (radio4.isChecked()) {
                defaultBroker = EnumBU.VITRADE;
            } else {
                defaultBroker = EnumBU.FLATEX_DE;
            }
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("defaultBroker", defaultBroker.name());
            // commit writes synchronously, which here blocks only the background thread.
            editor.commit();

            // Failures arrive as exceptions and are handled by the catch blocks below.
            final LogonResponse response = mgService.loginXCom(editLoginUser.getText().toString(),
                    editLoginPwd.getText().toString(), defaultBroker);
            // Copied to a final local so the UI runnable can read it.
            final boolean isItan = response.isItanUser();

            // View changes must run on the main thread; this switches the form to step two with
            // the login button shown and the broker radios removed.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginActivity.this.btnLogin.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams btnLoginParams = (RelativeLayout.LayoutParams) LoginActivity.this.btnLogin.getLayoutParams();
                    btnLoginParams.setMargins(0, BTN_MARGIN, 0, 0);
                    LoginActivity.this.btnXComLogin.setVisibility(View.INVISIBLE);
                    // INVISIBLE rather than GONE keeps the layout in place, and onBackPressed
                    // checks for exactly this state.
                    LoginActivity.this.editLoginUser.setVisibility(View.INVISIBLE);
                    LoginActivity.this.textLoginUser.setVisibility(View.INVISIBLE);
                    LoginActivity.this.textLoginPwd.setText(R.string.xcom_login);
                    LoginActivity.this.radio2.setVisibility(View.GONE);
                    LoginActivity.this.radio3.setVisibility(View.GONE);
                    LoginActivity.this.radio4.setVisibility(View.GONE);

                    // iTAN users get the challenge button and an empty field to type the TAN;
                    // others get the trading password from configuration.
                    if (isItan) {
                        LoginActivity.this.btnRequestITan.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams itanButtonParams = (RelativeLayout.LayoutParams) LoginActivity.this.btnRequestITan.getLayoutParams();
                        itanButtonParams.setMargins(0, BTN_MARGIN, 0, 0);
                        LoginActivity.this.textLoginPwd.setText(R.string.xcom_itan_enter);
                        LoginActivity.this.editLoginPwd.setText("");
                    } else {
                        LoginActivity.this.editLoginPwd.setText(configuration.getXcomTradingPwd());
                    }
                }
            });

        } catch (CFDResponseEntityException e) {
            // Service errors show their own message; any other failure shows the generic
            // login_failed text.
            notifyError(e.getMessage());
            if (LOG.isDebugEnabled()) {
                LOG.debug(e.getMessage());
            }
        }catch (Exception e){
            String loginFailed = getResources().getString(R.string.login_failed);
            notifyError(loginFailed);

            if (LOG.isErrorEnabled()) {
                LOG.error(loginFailed, e);
            }
        } finally {
            // Runs on success and on failure, so a new tap is accepted afterwards.
            loginRequestPending = false;
            stopLoginProgressBar();
        }

    }

    @UiThread
    void setAccountValues() {
        // Skips the update if the views are not bound.
        if (labelBalanceAmountValue != null) {
            labelBalanceAmountValue.setText(mgService.getBalanceBooked() + " " + EUR);
            labelAvailableAmountValue.setText(mgService.getMaxBuyingPower() + " " + EUR);
        }
    }

    @Background
    void login(boolean demo) {
        // XCOM skips this because loginXCom already stored the broker.
        if (!EnumLoginType.XCOM.equals(loginType)) {
            SharedPreferences settings = getSharedPreferences("cfdmtpref", MODE_PRIVATE);
            String defaultBroker;
            if (radio0.isChecked()) {
                defaultBroker = EnumBU.B2C_ES.name();
            } else {
                defaultBroker = EnumBU.B2C_AT.name();
            }
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("defaultBroker", defaultBroker);
            editor.commit();
        }

        try {
            // Percent values: 50 becomes 5000 on the window progress range of 0 to 10000.
            updateLoginProgressBar(50);
            DataGenStaticXml staticData;
            DataOwnStaticXml userData;

            if (!configuration.mobileGateUseStaticMessages()) {
                // App version name is sent with the login request.
                String appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

                ResponseEntity<CFDResponse> response = mgService.login(appVersion,
                        editLoginUser.getText().toString(), editLoginPwd.getText().toString(), demo);

                if (LOG.isDebugEnabled()) {
                    LOG.debug("Response: " + response.getBody().getCode());
                }
                staticData =  response.getBody().getDataGenStatic();
                userData =  response.getBody().getDataOwnStatic();

                // A response without either data part is handled like a service error, so a
                // non-XCOM session is logged out.
                if(staticData == null || userData == null){
                    throw new CFDResponseEntityException(getString(R.string.notification_error_no_valid_data_available));
                }
            } else {
                // With static messages on, the bundled response.xml is parsed instead of calling
                // the service; strict=false lets Simple XML skip elements the mapping lacks.
                Serializer serializer = new Persister();
                InputStream inputStream = getAssets().open("response.xml");
                CFDResponse response = serializer.read(CFDResponse.class, Utils.readString(inputStream), false);
                staticData = response.getDataGenStatic();
                userData = response.getDataOwnStatic();
            }

            // Static data must be in place before onLoginOk starts the main screen.
            dataStatic.update(staticData, userData);
            updateLoginProgressBar(100);
            onLoginOk();
        } catch (CFDResponseEntityException e) {
            // In the XCOM second step an iTAN user who fails gets a fresh challenge for the next
            // attempt.
            if (EnumLoginType.XCOM.equals(loginType) && mgService.isItan()) {
                requestITan();
            }

            notifyError(e.getMessage());
            if (LOG.isDebugEnabled()) {
                LOG.debug(e.getMessage());
            }
            // XCOM keeps its session so the second step can be retried; other types log out.
            if (!EnumLoginType.XCOM.equals(loginType)) {
                logout();
            }
        } catch (Exception e){
            String error = getResources().getString(R.string.login_failed);

            notifyError(error);

            if (LOG.isDebugEnabled()) {
                LOG.debug(error);
            }

            // Unexpected errors log out for every login type, XCOM included.
            logout();
        } finally {
            loginRequestPending = false;
            stopLoginProgressBar();
        }
    }

	/**
	 * Besides the spinner, disables every action button so nothing else starts while a request
	 * runs; the demo button loses its text.
	 */
	@UiThread
	@Override
	public void startLoginProgressBar() {
        super.startLoginProgressBar();
        btnLogin.setText(R.string.please_wait);
        btnLogin.setClickable(false);
        btnLogin.setEnabled(false);
        btnLoginDemo.setText("");
        btnLoginDemo.setClickable(false);
        btnLoginDemo.setEnabled(false);
        btnXComLogin.setText(R.string.please_wait);
        btnXComLogin.setClickable(false);
        btnXComLogin.setEnabled(false);
        btnRequestITan.setClickable(false);
        btnRequestITan.setEnabled(false);
        moneyTransferBtn.setClickable(false);
        moneyTransferBtn.setEnabled(false);
	}

	@UiThread
	@Override
	public void updateLoginProgressBar(int progress) {
        // Percent times 100 maps onto the window progress range, for example 100 becomes 10000.
        int progressCounter = progress * 100;
        setProgress(progressCounter);
	}

	@UiThread
	@Override
	public void stopLoginProgressBar() {
        super.stopLoginProgressBar();
        // Skips the button reset when the views are not bound.
        if (btnLogin != null) {
            btnLogin.setText(R.string.cfd_login);
            btnLogin.setClickable(true);
            btnLogin.setEnabled(true);
            btnLoginDemo.setText(R.string.cfd_login_demo);
            btnLoginDemo.setClickable(true);
            btnLoginDemo.setEnabled(true);
            btnXComLogin.setText(R.string.cfd_login);
            btnXComLogin.setClickable(true);
            btnXComLogin.setEnabled(true);
            btnRequestITan.setClickable(true);
            btnRequestITan.setEnabled(true);
            moneyTransferBtn.setClickable(true);
            moneyTransferBtn.setEnabled(true);
        }
	}

    /**
     * Logout errors are only logged; local user data is cleared either way.
     */
    @Background
	void logout() {
		try {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Logging out now");
            }
            mgService.logout();
		} catch (Exception e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Logout failed", e);
            }
        }
        clearUserData();
	 }

	/**
	 * Stores the entered user name so init can fill it in next time, then finishes so back does
	 * not return to login.
	 */
	private void onLoginOk() {
		SharedPreferences settings = getSharedPreferences("cfdmtpref", MODE_PRIVATE);
		String defaultUser = editLoginUser.getText().toString();

		SharedPreferences.Editor editor = settings.edit();
		editor.putString("defaultUser", defaultUser);
		editor.commit();

        // Tablets open the landscape main screen, other devices the normal one.
        if (isTablet()) {
            MainActivityLandscape_.intent(this).start();
        } else {
            MainActivity_.intent(this).start();
        }

        finish();
	}

    /**
     * Empties both data beans so no earlier session stays visible.
     */
    private void clearUserData() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Clearing user data");
        }
        dataDyn.clear();
        dataStatic.clear();
    }

    /**
     * Gives the base class the button on which requestITan shows the challenge.
     */
    @Override
    protected Button getBtnRequestITan() {
        return btnRequestITan;
    }

    public void reload() {
        Intent intent = getIntent();
        // Called before and after finish so neither the closing nor the restarted activity is
        // animated.
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }
}
