/*
 * Drives the account dialog on the main screen under Robolectric and checks each login outcome in
 * the app's preferences and in the server's account records. The first test shows the dialog
 * directly with sign-up skipped. The second reaches it through the drawer's account button. The
 * third recreates the activity while the sign-up success dialog shows. Every wait polls visible
 * state, such as a child fragment appearing, the access token filling in or the dialog's tag
 * disappearing. type() fills and submits the form, and errorDialog() picks the refusal pop-up out
 * of the form's child fragments.
 */
package com.renvinia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.renvinia.R;
import com.renvinia.android.activity.MainComic;
import com.renvinia.android.fragment.AccountDialogFragment;
import com.renvinia.android.fragment.EmailInputDialogFragment;
import com.renvinia.android.fragment.ThreeButtonDialogFragment;
import com.renvinia.android.util.Prefs;
import com.renvinia.android.util.PrefsKtKt;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Job 16: logging in to the cloud account from the main screen's account dialog. */
public class LoginTest extends AccountTestSupport {

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneLogsIn() {
        MainComic main = startMain();
        AccountDialogFragment dialog = new AccountDialogFragment();
        // With sign-up skipped, the root frame holds the login form at once, so the fragment read
        // from root_framelayout below is the form that type() fills.
        dialog.setSkipSignUp(true);
        dialog.show(main.getSupportFragmentManager(), "FRAGMENT_TAG_ACCOUNT_DIALOG");
        idle();
        Fragment login = dialog.getChildFragmentManager().findFragmentById(R.id.root_framelayout);
        assertNotNull(login);
        // The same Prefs object is read again after each attempt, so the polls below see the token
        // as soon as it is stored.
        Prefs prefs = app().getPrefs();

        type(login, "tester", "not-the-password");
        waitFor("the refusal", () -> errorDialog(login) != null);
        assertEquals("Incorrect username/password combination", errorDialog(login).requireArguments().getString("ARG_MESSAGE"));
        // An empty access token after the refusal shows that a failed attempt stores nothing.
        assertEquals("", PrefsKtKt.getAccessToken(prefs));

        // The refusal pop-up is dismissed before the second attempt so the form is not covered
        // when it is typed into again.
        errorDialog(login).dismissAllowingStateLoss();
        idle();
        type(login, "tester", "secret");
        waitFor("the login", () -> !PrefsKtKt.getAccessToken(prefs).isEmpty());
        assertEquals("tester", prefs.getClzUserName());
        // The stored token must map to an account on the server side, so it was issued by the
        // server and not only written locally.
        assertTrue(server.cloudAccounts.accountForAccessToken(PrefsKtKt.getAccessToken(prefs)) != null);
    }

    @Test
    public void loggingInFromTheDrawerHeaderClosesTheAccountDialog() {
        MainComic main = startMain();
        openDrawer(main);
        tap(main.findViewById(R.id.clzAccountButton));
        // The drawer button shows the dialog under the same tag the first test used, so it can be
        // found by that tag.
        AccountDialogFragment dialog = (AccountDialogFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_ACCOUNT_DIALOG");
        Fragment signUp = dialog.getChildFragmentManager().findFragmentById(R.id.root_framelayout);
        // the sign-up screen's log-in button shows (tap() checks it is above 0 high) and opens the login form
        assertTrue(signUp.requireView().findViewById(R.id.loginButton).getHeight() > 0);
        tap(signUp.requireView().findViewById(R.id.loginButton));
        // Tapping log-in replaces the root frame's fragment, so the lookup is repeated to get the
        // login form rather than the sign-up screen.
        Fragment login = dialog.getChildFragmentManager().findFragmentById(R.id.root_framelayout);
        // the form has the screen's width to show its fields in
        assertTrue(login.requireView().findViewById(R.id.usernameTextInputEditText).getWidth() > main.getWindow().getDecorView().getWidth() / 2);

        type(login, "tester", "secret");
        // The dialog counts as closed once its tag no longer resolves in the activity's fragment
        // manager.
        waitFor("the dialog to close", () -> main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_ACCOUNT_DIALOG") == null);
        assertEquals("tester", app().getPrefs().getClzUserName());
    }

    @Test
    public void signUpSucceededDialogStillLogsInAfterTheScreenIsRecreated() {
        // The controller is kept instead of the activity because recreate() needs it, and
        // screen.get() returns the new instance afterwards.
        ActivityController<MainComic> screen = startMainScreen();
        openDrawer(screen.get());
        tap(screen.get().findViewById(R.id.clzAccountButton));
        AccountDialogFragment dialog = (AccountDialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_ACCOUNT_DIALOG");
        Fragment signUp = dialog.getChildFragmentManager().findFragmentById(R.id.root_framelayout);
        tap(signUp.requireView().findViewById(R.id.signUpWithEmailButton));
        EmailInputDialogFragment email = (EmailInputDialogFragment) signUp.getChildFragmentManager().findFragmentByTag("tagje");
        ((EditText) email.getDialog().findViewById(R.id.emailEditText)).setText("tester@example.com");
        // The positive button submits the typed email, and a successful sign-up adds the success
        // dialog to the account dialog's child fragments.
        tap(((AlertDialog) email.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor("the sign-up success", () -> dialog.getChildFragmentManager().findFragmentByTag("FRAGMENT_TAG_DIALOG_SIGNUP_SUCCESS") != null);

        // The screen is recreated (a turn) while the success dialog shows; its OK still closes the account dialog.
        screen.recreate();
        idle();
        // After recreation the old activity and its fragments are gone, so the dialog and the
        // success pop-up are looked up again from the new instance.
        MainComic main = screen.get();
        AccountDialogFragment restored = (AccountDialogFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_ACCOUNT_DIALOG");
        ThreeButtonDialogFragment success = (ThreeButtonDialogFragment) restored.getChildFragmentManager().findFragmentByTag("FRAGMENT_TAG_DIALOG_SIGNUP_SUCCESS");
        // The success pop-up is a framework android.app.AlertDialog, unlike the appcompat one of
        // the email dialog, hence the different cast.
        tap(((android.app.AlertDialog) success.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the dialog to close", () -> main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_ACCOUNT_DIALOG") == null);
        // The user name stored after sign-up is the email typed into the sign-up dialog.
        assertEquals("tester@example.com", app().getPrefs().getClzUserName());
    }

    /**
     * Fills both fields of the given login form and presses its login button; the result arrives
     * later, so callers wait on it.
     */
    private static void type(Fragment login, String user, String password) {
        ((EditText) login.requireView().findViewById(R.id.usernameTextInputEditText)).setText(user);
        ((EditText) login.requireView().findViewById(R.id.passwordTextInputEditText)).setText(password);
        tap(login.requireView().findViewById(R.id.loginbutton));
    }

    /**
     * Returns the first ThreeButtonDialogFragment among the form's children, or null while none
     * shows yet, which is what the waitFor polls check.
     */
    private static ThreeButtonDialogFragment errorDialog(Fragment login) {
        for (Fragment f : login.getChildFragmentManager().getFragments()) {
            if (f instanceof ThreeButtonDialogFragment) {
                return (ThreeButtonDialogFragment) f;
            }
        }
        return null;
    }
}
