/*
 * Tests the profile settings screen and the screens it opens, against a local Backend under
 * Robolectric with one user logged in. Each test opens SettingProfile, waits for the profile to
 * load, clicks through to a dialog or a follow-up activity, and then reopens screens to confirm a
 * change was stored and not only shown. follow turns the intent a screen just started into the
 * next built activity, after checking it targets the expected class. Two tests force failing
 * answers to check how the screen handles errors.
 */
package com.torbetia.REgistration;

import static com.torbetia.REgistration.StartApp.idleUntil;
import static com.torbetia.REgistration.StartApp.launchHome;
import static com.torbetia.REgistration.StartApp.logIn;
import static com.torbetia.REgistration.StartApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torbetia.R;
import com.torbetia.REgistration.Helper.Prefrencess;
import com.torbetia.REgistration.pref.Config;
import com.torbetia.standin.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** SettingProfile and the screens it opens (edit profile, bank account, contact, terms, preferred currency). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    private Backend backend;

    /**
     * Lets answers to requests still running be handled before the next test resets the backend.
     */
    @After
    public void handleTheAnswersLeft() throws InterruptedException {
        idleUntil(StartApp::noRequestsLeft);
    }

    @Before
    public void seed() {
        backend = Backend.start();
        backend.reset();
        // addUser returns the new user's id, which logIn uses for the session.
        logIn(backend, backend.addUser("Mona", "mona@mail.example", "500000002", "secret2"));
    }

    /** Opens SettingProfile (with the intent it was started with, if any) and waits for the profile. */
    private static SettingProfile openSettings(Intent intent) throws InterruptedException {
        SettingProfile settings = Robolectric.buildActivity(SettingProfile.class, intent).setup().get();
        idleUntil(() -> texts(settings).contains("mona@mail.example"));
        return settings;
    }

    /** Starts the activity the screen started last, as Android would. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Fails here if the screen started a different activity, before building it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * The distance unit and the marketing notification choice must both survive reopening the
     * settings screen.
     */
    @Test
    public void distanceUnitAndNotificationSwitchesAreKept() throws Exception {
        SettingProfile settings = openSettings(null);
        assertTrue(texts(settings).contains("Mona") && texts(settings).contains("500000002"));

        settings.findViewById(R.id.distanceRL).performClick();
        Dialog distance = ShadowDialog.getLatestDialog();
        // Kilometres are the default unit.
        assertTrue(((CheckBox) distance.findViewById(R.id.kmCheckbox)).isChecked());
        distance.findViewById(R.id.milesCheckbox).performClick();
        distance.findViewById(R.id.btnOk).performClick();
        // Confirming the unit finishes the settings screen and starts it again; that restart
        // intent is used to reopen it.
        idleUntil(settings::isFinishing);
        settings = openSettings(shadowOf(settings).getNextStartedActivity());

        settings.findViewById(R.id.distanceRL).performClick();
        distance = ShadowDialog.getLatestDialog();
        assertTrue(((CheckBox) distance.findViewById(R.id.milesCheckbox)).isChecked());
        assertFalse(((CheckBox) distance.findViewById(R.id.kmCheckbox)).isChecked());
        // Closed so the notification dialog opened next is the latest dialog.
        distance.dismiss();

        settings.findViewById(R.id.notificationRL).performClick();
        Dialog notification = ShadowDialog.getLatestDialog();
        notification.findViewById(R.id.marketingNotificationSwitch).performClick();
        // Toggling the switch sends an update at once; the toast shows it was saved.
        idleUntil(() -> "Notification setting updated".equals(ShadowToast.getTextOfLatestToast()));

        settings = openSettings(null);
        settings.findViewById(R.id.notificationRL).performClick();
        notification = ShadowDialog.getLatestDialog();
        assertFalse(((CompoundButton) notification.findViewById(R.id.marketingNotificationSwitch)).isChecked());
        // Only the switch that was toggled changes; the general switch stays on.
        assertTrue(((CompoundButton) notification.findViewById(R.id.generalNotificationSwitch)).isChecked());
    }

    /**
     * Name, mobile, location and picture edits must be saved and shown on the reopened settings
     * screen.
     */
    @Test
    public void editProfileChangesNameMobileLocationAndPicture() throws Exception {
        SettingProfile settings = openSettings(null);
        settings.findViewById(R.id.editSetting).performClick();
        EditProfile edit = follow(settings, EditProfile.class);
        EditText name = edit.findViewById(R.id.userNameEdit);
        assertEquals("Mona", name.getText().toString());
        assertTrue(texts(edit).contains("mona@mail.example"));

        name.setText("");
        edit.findViewById(R.id.saveEditProfile).performClick();
        // An empty name is refused with an error on the field.
        assertEquals(edit.getString(R.string.empty_name), name.getError().toString());

        name.setText("Mona Ali");
        ((EditText) edit.findViewById(R.id.mobileNoEdit)).setText("500000009");
        ((EditText) edit.findViewById(R.id.locationEdit)).setText("Jeddah");
        // The picture click starts an activity for a result; a temporary PNG file is returned as
        // its data uri.
        edit.findViewById(R.id.userImageEdit).performClick();
        File picture = File.createTempFile("picked", ".png");
        Files.write(picture.toPath(), Backend.samplePng(0x1E88E5));
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        edit.findViewById(R.id.saveEditProfile).performClick();
        idleUntil(edit::isFinishing);

        SettingProfile reopened = openSettings(null);
        ImageView image = reopened.findViewById(R.id.userImageSetting);
        // The picture is checked to be decoded into a bitmap, not only that its request was made.
        idleUntil(() -> texts(reopened).contains("Mona Ali") && image.getDrawable() instanceof BitmapDrawable);
        assertTrue(texts(reopened).contains("500000009") && texts(reopened).contains("Jeddah"));
    }

    /**
     * The owner's accounts are only listed, while the user's own account is saved and loaded back.
     */
    @Test
    public void ownerBankAccountsShowAndTheUsersOwnIsSaved() throws Exception {
        SettingProfile settings = openSettings(null);
        settings.findViewById(R.id.bankAppRL_).performClick();
        AccountDetailAppOwnerActivity owner = follow(settings, AccountDetailAppOwnerActivity.class);
        // Both owner accounts from the backend must be listed.
        idleUntil(() -> texts(owner).contains("Stand-in National Bank") && texts(owner).contains("Stand-in Savings Bank"));

        settings.findViewById(R.id.bankAccountRl).performClick();
        BankAccDetail bank = follow(settings, BankAccDetail.class);
        bank.findViewById(R.id.saveBankDetail).performClick();
        // Saving an empty form marks the bank name field, the first one checked.
        assertEquals(bank.getString(R.string.empty_field), ((EditText) bank.findViewById(R.id.bankNameEd)).getError().toString());

        ((EditText) bank.findViewById(R.id.bankNameEd)).setText("Riyad Bank");
        ((EditText) bank.findViewById(R.id.accountNumberEd)).setText("1234567");
        ((EditText) bank.findViewById(R.id.ibanNumberEd)).setText("SA0000001234567");
        ((EditText) bank.findViewById(R.id.accountHolderEd)).setText("Mona");
        bank.findViewById(R.id.saveBankDetail).performClick();
        idleUntil(bank::isFinishing);

        settings.findViewById(R.id.bankAccountRl).performClick();
        BankAccDetail again = follow(settings, BankAccDetail.class);
        EditText iban = again.findViewById(R.id.ibanNumberEd);
        // The saved form fills from a request, so the test waits for the IBAN before reading the
        // other fields.
        idleUntil(() -> iban.getText().toString().equals("SA0000001234567"));
        assertEquals("Riyad Bank", ((EditText) again.findViewById(R.id.bankNameEd)).getText().toString());
    }

    /**
     * Contact sends a message, and the contact icon on settings opens its own dialog.
     */
    @Test
    public void contactUsSendsTheMessageAndTheContactDialogOpens() throws Exception {
        SettingProfile settings = openSettings(null);
        settings.findViewById(R.id.rl_contactUs).performClick();
        ContactUs contact = follow(settings, ContactUs.class);
        EditText message = contact.findViewById(R.id.messageContact);
        contact.findViewById(R.id.sendContact).performClick();
        // An empty message is refused before anything is sent.
        assertEquals(contact.getString(R.string.empty_message), message.getError().toString());
        message.setText("How do I pay the commission?");
        contact.findViewById(R.id.sendContact).performClick();
        idleUntil(contact::isFinishing);
        // A successful send finishes the contact screen with this toast.
        assertEquals("Thank you, we will contact you soon", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.contactUsImg).performClick();
        // Runs the queued main-thread work so the dialog has been shown before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && dialog.findViewById(R.id.closeDialogImg) != null);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog).getVisibility());
    }

    /**
     * The same terms dialog is used by settings and by sign-up.
     */
    @Test
    public void termsShowFromSettingsAndSignUp() throws Exception {
        SettingProfile settings = openSettings(null);
        settings.findViewById(R.id.rl_termsConditionsll).performClick();
        termsShown(settings);
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        signup.findViewById(R.id.term_conditionSignUp).performClick();
        termsShown(signup);
    }

    private static void termsShown(FragmentActivity activity) throws InterruptedException {
        // The terms dialog is a DialogFragment looked up by the tag it is shown under; it is added
        // asynchronously, so the lookup is retried.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("") != null);
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        TextView terms = dialog.findViewById(R.id.tv_termsConditions);
        // The text arrives from a request after the dialog shows.
        idleUntil(() -> terms.getText().toString().startsWith("Terms and conditions of this stand-in"));
    }

    /**
     * A failed profile request must still dismiss the progress dialog and show the generic error
     * toast.
     */
    @Test
    public void aFailedProfileRequestClosesTheProgressDialog() throws Exception {
        // Only the next call to this endpoint fails.
        backend.failNext("getMyProfile");
        SettingProfile settings = Robolectric.buildActivity(SettingProfile.class).setup().get();
        idleUntil(() -> settings.getString(R.string.something_went_wrong_message).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * An answer with any other status shows the server's own message on screen.
     */
    @Test
    public void aProfileAnswerOtherThan200Or401ShowsItsMessage() throws Exception {
        // An id the backend does not know makes it answer with a not-found message instead of a
        // profile.
        Prefrencess.setuserID(RuntimeEnvironment.getApplication(), "no-such-user");
        SettingProfile settings = Robolectric.buildActivity(SettingProfile.class).setup().get();
        idleUntil(() -> {
            // Advances the main looper clock a little on each check so delayed work on it can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return texts(settings).contains("User not found");
        });
    }

    /**
     * A chosen currency must be marked in its list, shown on settings and used for prices on home
     * and detail.
     */
    @Test
    public void preferredCurrencyIsMarkedAndPricesShowInIt() throws Exception {
        String seller = backend.addUser("Salem", "salem@mail.example", "500000001", "secret1");
        // The only product is the sedan, so it is row 0 on the home list later.
        backend.addProduct(seller, "Sedan car", "Clean family sedan", "42000", "1", "11", 24.71, 46.67, "Riyadh", Backend.samplePng(0xC0392B));
        SettingProfile settings = openSettings(null);
        settings.findViewById(R.id.rel_preferedCurrency).performClick();
        PreferredCurrencyActivity currency = follow(settings, PreferredCurrencyActivity.class);
        RecyclerView list = currency.findViewById(R.id.recy_currencyList);
        // The backend offers five currencies.
        idleUntil(() -> list.getChildCount() == 5);
        assertTrue(texts(currency).contains("United States( $ )"));

        list.getChildAt(3).performClick();
        // Row 3 carries country id 4; clicking it stores that id in Config.
        idleUntil(() -> "4".equals(Config.getCountryId()));
        assertTrue(((CheckBox) list.getChildAt(3).findViewById(R.id.check_countryName)).isChecked());
        // Selecting one row clears the check of the earlier choice.
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.check_countryName)).isChecked());

        SettingProfile reopened = openSettings(null);
        assertTrue(texts(reopened).contains("United States( $ )"));
        HomeActivity home = launchHome();
        // The seeded price of 42000 must show converted as USD$ 11200, so the list shows the
        // preferred currency and not the stored one.
        idleUntil(() -> texts(home).contains("USD$ 11200"));
        ((RecyclerView) home.findViewById(R.id.listRecyclerView)).getChildAt(0).findViewById(R.id.listRl).performClick();
        DetailHome_Actvity detail = follow(home, DetailHome_Actvity.class);
        // The detail shows the same converted price as the list.
        idleUntil(() -> ((TextView) detail.findViewById(R.id.tv_priceChange)).getText().toString().equals("USD$ 11200"));
    }
}
