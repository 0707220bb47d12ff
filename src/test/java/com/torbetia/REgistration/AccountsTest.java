/*
 * Each test drives real activities under Robolectric against a freshly reset Backend. It builds
 * each next screen from the intent the previous one started, then checks results in both the app's
 * preferences and the backend. setUp fixes the push token and seeds one user, and the @After
 * method keeps the looper running until no request is left, so late answers from one test never
 * reach the next.
 */
package com.torbetia.REgistration;

import static com.torbetia.REgistration.StartApp.idleUntil;
import static com.torbetia.REgistration.StartApp.launchHome;
import static com.torbetia.REgistration.StartApp.logIn;
import static com.torbetia.REgistration.StartApp.started;
import static com.torbetia.REgistration.StartApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.firebase.iid.FirebaseInstanceId;
import com.torbetia.R;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.fcm.MyFirebaseInstanceIDService;
import com.torbetia.standin.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A1-A6: sign up, log in, OTP and forgotten password, change password, log out and session expiry, push token.
 * Google Play services, which gives the device its push token, is not here: the host gives it in its place
 * (ShadowFirebaseInstanceId). The OTP arrives through the SMS gateway stand-in (Backend.lastSms).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountsTest.ShadowFirebaseInstanceId.class)
public class AccountsTest {

    /** The push token Google Play services would have given this device. */
    @Implements(FirebaseInstanceId.class)
    public static class ShadowFirebaseInstanceId {
        /**
         * Static so a test can change it before the service reads it; setUp sets it back to
         * device-token-1 before every test.
         */
        static String token;

        @Implementation
        protected String getToken() {
            return token;
        }
    }

    private Backend backend;
    private Application app;
    /**
     * The id the backend returned for the user seeded in setUp.
     */
    private String salem;

    @After
    public void handleTheAnswersLeft() throws InterruptedException {
        // Without this wait, answers still queued could land after the next test's setUp has reset
        // the backend.
        idleUntil(StartApp::noRequestsLeft);
    }

    @Before
    public void setUp() {
        backend = Backend.start();
        // Reset right after start, so every test begins from the same backend state.
        backend.reset();
        app = RuntimeEnvironment.getApplication();
        ShadowFirebaseInstanceId.token = "device-token-1";
        salem = backend.addUser("Salem", "salem@mail.example", "500000001", "secret1");
    }

    @Test
    public void newUserVerifiesTheNumberSignsUpAndIsLoggedInWithThePushToken() throws Exception {
        HomeActivity home = launchHome();
        // Pressing contactRL has to start LoginActivity, since started fails on any other class;
        // that intent then builds the log-in screen.
        home.findViewById(R.id.contactRL).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
        // The number is typed with a leading 0 and a dash, and the code is later read from the SMS
        // sent to 500000002, the same digits without them.
        type(login, R.id.mobileNo_login, "0500-000002");
        login.findViewById(R.id.signUp_login).performClick();

        Intent otpIntent = started(OTP_Verification.class);
        // The from extra is checked on each OTP intent: newuser here, forgetPwd in the reset test.
        assertEquals("newuser", otpIntent.getStringExtra("from"));
        OTP_Verification otp = Robolectric.buildActivity(OTP_Verification.class, otpIntent).setup().get();
        enterCode(otp, backend.lastSms("500000002"));

        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, started(SignupActivity.class)).setup().get();
        Spinner referrers = signup.findViewById(R.id.spin_Refer);
        // The referrer list loads asynchronously, so the looper runs until the spinner has an
        // adapter.
        idleUntil(() -> referrers.getAdapter() != null);
        // Five entries are expected from the referrer answer; entry 1 is then selected before
        // registering.
        assertEquals(5, referrers.getAdapter().getCount());
        // The number verified earlier has to appear on the form exactly as it was typed.
        assertTrue(texts(signup).contains("0500-000002"));
        referrers.setSelection(1);
        register(signup);

        started(HomeActivity.class);
        String userId = Prefrencess.getuserID(app);
        assertTrue(Prefrencess.getPreferencesBoolean(app, "is_login"));
        // The stored token must equal the session the backend issued for the new user id.
        assertEquals(backend.sessionOf(userId), Prefrencess.getSessionToken(app));
        // The push token upload happens after log-in, so the test waits for it instead of checking
        // at once.
        idleUntil(() -> "device-token-1".equals(backend.pushTokenOf(userId)));
    }

    @Test
    public void signUpChecksShowTheirMessages() throws Exception {
        // Seeding the phone number lets the sign-up screen open without the OTP flow. The number
        // belongs to the user from setUp, which is why the last press gets refused.
        Prefrencess.setPhoneNo(app, "0500000001");
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        idleUntil(() -> ((Spinner) signup.findViewById(R.id.spin_Refer)).getAdapter() != null);
        // Each press below fixes one field and checks the next message. The order shows which
        // check runs first: name, password, confirmation, terms, then the server.
        signup.findViewById(R.id.regBtn).performClick();
        assertError(signup, R.id.usrName, R.string.empty_name);

        type(signup, R.id.usrName, "Ali");
        type(signup, R.id.usrPWD, "abc");
        signup.findViewById(R.id.regBtn).performClick();
        assertError(signup, R.id.usrPWD, R.string.invalid_pwd);

        type(signup, R.id.usrPWD, "secret2");
        type(signup, R.id.ConfirmPWD, "secret3");
        signup.findViewById(R.id.regBtn).performClick();
        assertError(signup, R.id.ConfirmPWD, R.string.invalid_cnfrmpass);

        type(signup, R.id.ConfirmPWD, "secret2");
        signup.findViewById(R.id.regBtn).performClick();
        assertShows(signup, signup.getString(R.string.terms_and_conditions));

        ((CheckBox) signup.findViewById(R.id.checkboxSignUp)).setChecked(true);
        signup.findViewById(R.id.regBtn).performClick();
        // The server refuses the already used number, and no logged-in state is stored.
        assertShows(signup, "This mobile number is already registered");
        assertFalse(Prefrencess.getPreferencesBoolean(app, "is_login"));
    }

    @Test
    public void signUpWorksWhenTheReferrerListFailed() throws Exception {
        // Only the next referrer-list call fails; the toast it causes is the sign that loading has
        // finished.
        backend.failNext("getreferpersonListing");
        Prefrencess.setPhoneNo(app, "0500000002");
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        idleUntil(() -> ShadowToast.shownToastCount() > 0);
        // The spinner has no list, yet registering must still complete and reach home.
        register(signup);
        started(HomeActivity.class);
        String userId = Prefrencess.getuserID(app);
        idleUntil(() -> "device-token-1".equals(backend.pushTokenOf(userId)));
    }

    @Test
    public void logInNeedsBothFieldsAndTheRightPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.loginBtn).performClick();
        // Empty fields are reported on the screen in order: mobile first, then password.
        assertError(login, R.id.mobileNo_login, R.string.empty_mobile);
        type(login, R.id.mobileNo_login, "0500000001");
        login.findViewById(R.id.loginBtn).performClick();
        assertError(login, R.id.password_login, R.string.empty_pass);

        // A wrong password has to leave the app logged out. The right one logs in, stores the
        // backend's session and has already uploaded the device token when home starts.
        assertLogIn("0500000001", "secret9", false);
        assertLogIn("0500000001", "secret1", true);
        assertEquals(salem, Prefrencess.getuserID(app));
        assertEquals(backend.sessionOf(salem), Prefrencess.getSessionToken(app));
        assertEquals("device-token-1", backend.pushTokenOf(salem));
    }

    @Test
    public void forgottenPasswordIsResetAfterTheSmsCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mobileNo_login, "0599999999");
        login.findViewById(R.id.forgotPwd_login).performClick();
        // An unknown number has to produce the server's message on the log-in screen.
        assertShows(login, "No account has this mobile number");

        type(login, R.id.mobileNo_login, "0500000001");
        login.findViewById(R.id.forgotPwd_login).performClick();
        Intent otpIntent = started(OTP_Verification.class);
        assertEquals("forgetPwd", otpIntent.getStringExtra("from"));
        // The intent must carry the same code that went out by SMS.
        assertEquals(backend.lastSms("500000001"), otpIntent.getStringExtra("random_no"));
        OTP_Verification otp = Robolectric.buildActivity(OTP_Verification.class, otpIntent).setup().get();
        // An empty code and a wrong code each show their message; only the code that was sent
        // moves on.
        otp.findViewById(R.id.OTPVarified).performClick();
        assertShows(otp, "Please enter OTP.");
        enterCode(otp, "0000");
        assertShows(otp, "Invalid OTP.");
        enterCode(otp, backend.lastSms("500000001"));

        Intent reset = started(ForgetPassword.class);
        // The reset screen receives the user id through the intent, since nobody is logged in
        // during this flow.
        assertEquals(salem, reset.getStringExtra("userId"));
        ForgetPassword forget = Robolectric.buildActivity(ForgetPassword.class, reset).setup().get();
        type(forget, R.id.userPwd, "secret5");
        type(forget, R.id.cnfrmPwd, "secret5");
        forget.findViewById(R.id.submitBtn).performClick();
        started(LoginActivity.class);

        // After the reset, the old password fails and the new one works.
        assertLogIn("0500000001", "secret1", false);
        assertLogIn("0500000001", "secret5", true);
    }

    @Test
    public void changePasswordFromSettingsNeedsTheOldOne() throws Exception {
        // StartApp.logIn puts the seeded user in a logged-in state before the settings screen
        // opens.
        logIn(backend, salem);
        SettingProfile settings = Robolectric.buildActivity(SettingProfile.class).setup().get();
        // The profile name comes from the server, so assertShows waits for it.
        assertShows(settings, "Salem");
        settings.findViewById(R.id.changePwdRl).performClick();
        assertEquals(salem, Prefrencess.getuserID(app));
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class, started(ChangePassword.class)).setup().get();
        type(change, R.id.oldPwd, "secret9");
        type(change, R.id.userPwd, "secret6");
        type(change, R.id.cnfrmPwd, "secret7");
        change.findViewById(R.id.submitBtn).performClick();
        // The mismatch is caught on the screen before the old password is ever checked.
        assertError(change, R.id.cnfrmPwd, R.string.invalid_cnfrmpass);

        type(change, R.id.cnfrmPwd, "secret6");
        change.findViewById(R.id.submitBtn).performClick();
        // With matching new passwords the request reaches the server, which rejects the wrong old
        // password.
        assertShows(change, "The old password is wrong");

        type(change, R.id.oldPwd, "secret1");
        change.findViewById(R.id.submitBtn).performClick();
        // A successful change leads to log-in with is_login cleared, and the new password then
        // works.
        started(LoginActivity.class);
        assertFalse(Prefrencess.getPreferencesBoolean(app, "is_login"));
        assertLogIn("0500000001", "secret6", true);
    }

    @Test
    public void logOutFromSettingsClearsTheSessionAndThePushToken() throws Exception {
        logIn(backend, salem);
        // The token is uploaded first, so the log-out can be seen clearing it on the backend.
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        idleUntil(() -> "device-token-1".equals(backend.pushTokenOf(salem)));
        SettingProfile settings = Robolectric.buildActivity(SettingProfile.class).setup().get();
        assertShows(settings, "Salem");

        settings.findViewById(R.id.logoutBtnSetting).performClick();
        // Log-out asks for confirmation, and the positive button of the latest dialog confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        started(HomeActivity.class);
        assertFalse(Prefrencess.getPreferencesBoolean(app, "is_login"));
        // Log-out leaves empty strings for the user id and the token, not missing values.
        assertEquals("", Prefrencess.getuserID(app));
        assertEquals("", Prefrencess.getSessionToken(app));
        // The push token is cleared on the server after home starts, so the test waits for it.
        idleUntil(() -> backend.pushTokenOf(salem).isEmpty());
    }

    @Test
    public void anExpiredSessionLogsTheAppOut() throws Exception {
        logIn(backend, salem);
        // A token the backend does not know makes the settings screen's first request come back as
        // an expired session.
        Prefrencess.setSessionToken(app, "expired-session");
        Robolectric.buildActivity(SettingProfile.class).setup();
        // Home has to start with FLAG_ACTIVITY_CLEAR_TASK, so the screens behind it are gone.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, started(HomeActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals("Session expired", ShadowToast.getTextOfLatestToast());
        assertFalse(Prefrencess.getPreferencesBoolean(app, "is_login"));
        assertEquals("", Prefrencess.getSessionToken(app));
    }

    @Test
    public void refreshedPushTokenIsUploaded() throws Exception {
        logIn(backend, salem);
        // Changing the shadow's token imitates a refresh, and onTokenRefresh then has to upload
        // the new value.
        ShadowFirebaseInstanceId.token = "device-token-2";
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        idleUntil(() -> "device-token-2".equals(backend.pushTokenOf(salem)));
    }

    /** Logs in through the log-in screen and checks where it leads: home, or the stand-in's message. */
    private void assertLogIn(String mobile, String password, boolean succeeds) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mobileNo_login, mobile);
        type(login, R.id.password_login, password);
        login.findViewById(R.id.loginBtn).performClick();
        if (succeeds) {
            started(HomeActivity.class);
            assertTrue(Prefrencess.getPreferencesBoolean(app, "is_login"));
        } else {
            assertShows(login, "Wrong mobile number or password");
        }
    }

    /** Runs the looper until the app starts an activity, checks its class and returns its intent. */
    /** Waits until the screen shows the text, moving the clock on so that an earlier Snackbar makes way for it. */
    private static void assertShows(Activity activity, String text) throws Exception {
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return texts(activity).contains(text);
        });
    }

    private static void enterCode(OTP_Verification otp, String code) {
        int[] boxes = {R.id.et_otp1, R.id.et_otp2, R.id.et_otp3, R.id.et_otp4};
        // One digit goes into each of the four boxes, so the code must have exactly four
        // characters; a shorter one makes substring throw.
        for (int i = 0; i < 4; i++) {
            type(otp, boxes[i], code.substring(i, i + 1));
        }
        otp.findViewById(R.id.OTPVarified).performClick();
    }

    /** Fills in the sign-up form as Ali, accepts the terms and presses register. */
    private static void register(SignupActivity signup) {
        type(signup, R.id.usrName, "Ali");
        type(signup, R.id.usrPWD, "secret2");
        type(signup, R.id.ConfirmPWD, "secret2");
        ((CheckBox) signup.findViewById(R.id.checkboxSignUp)).setChecked(true);
        signup.findViewById(R.id.regBtn).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void assertError(Activity activity, int id, int message) {
        // getError returns a CharSequence that may be null. Prefixing "" turns it into text, so a
        // missing error compares as "null" and the assertion fails.
        assertEquals(activity.getString(message), "" + ((EditText) activity.findViewById(id)).getError());
    }
}
