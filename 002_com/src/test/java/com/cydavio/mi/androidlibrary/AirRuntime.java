// Plays the AIR runtime's part for the MI extension: loads MIExtension, creates its context in the app's
// activity, calls each function named in the arguments (words after a name are its arguments), prints what
// comes back; the context stand-in prints each status event. Functions: init | login | pay <json>.
// After pay's JSON, the player's input on the pay screens: the dialog's row (0 Mi coins -> PayActivity, 1 card ->
// CardPayActivity), then the amount, or the card type row (0 CMCC, 1 UNICOM, 2 TELECOM), number, password and amount;
// the player types them, presses pay, and the toast the screen shows is printed.
// Example: -Dargs='init login pay {"game_serverid":"12","game_userid":"3456"} 0 75'
package com.cydavio.mi.androidlibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AirRuntime {
    public static void main(String[] args) throws Exception {
        // The extension is initialized before its context is made. The context is bound to a plain
        // Robolectric activity so the SDK can show its dialog and start screens there.
        FREExtension extension = new MIExtension();
        extension.initialize();
        FREContext context = extension.createContext("");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        context.setActivity(game);
        Map<String, FREFunction> functions = context.getFunctions();
        for (int i = 0; i < args.length; i++) {
            List<String> words = new ArrayList<>();
            List<FREObject> in = new ArrayList<>();
            // Words up to the next function name are the current function's arguments, each also
            // passed as an FREObject; pay reads only the first.
            while (i + 1 < args.length && !functions.containsKey(args[i + 1])) {
                words.add(args[++i]);
                in.add(FREObject.newObject(args[i]));
            }
            // i now sits on the last argument, so the name is in.size() places back: in "pay
            // {json} 0 75", i moves from pay over three words and args[i - 3] is pay.
            String name = args[i - in.size()];
            FREObject back = functions.get(name).call(context, in.toArray(new FREObject[0]));
            settle();
            System.out.println(name + " returned " + back);
            // Words after pay's JSON are the player's input on the screens.
            if (name.equals("pay") && words.size() > 1) {
                pay(game, words.subList(1, words.size()));
            }
        }
        // A dialog left open, as after pay with no input, is reported by its title.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog on screen: " + shadowOf(dialog).getTitle());
        }
    }

    /** The player: picks the dialog's row, fills the screen it opens (by the views' ids), presses pay. */
    static void pay(Activity game, List<String> input) throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.pay_group)).getChildAt(Integer.parseInt(input.get(0))).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the button's click handling, so the started intent is there to read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(game).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        boolean miCoins = screen instanceof PayActivity;
        // The fields follow the input order after the row: the amount alone, or card type, number,
        // password and amount. Field f reads input.get(f + 1), and the loop stops when input runs
        // out, so "pay {json} 1" fills nothing.
        int[] fields = miCoins ? new int[] {R.id.amount_txt} : new int[] {R.id.card_group, R.id.card_num_txt, R.id.card_pwd_txt, R.id.card_amont_txt};
        for (int f = 0; f < fields.length && f + 1 < input.size(); f++) {
            View field = screen.findViewById(fields[f]);
            if (field instanceof RadioGroup) {
                ((RadioGroup) field).getChildAt(Integer.parseInt(input.get(f + 1))).performClick();
            } else {
                // Text goes in as virtual-keyboard key events, as typing would, not through
                // setText.
                for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(input.get(f + 1).toCharArray())) {
                    field.dispatchKeyEvent(key);
                }
                System.out.println("typed " + ((EditText) field).getHint() + ": " + ((EditText) field).getText());
            }
        }
        // Cleared so the toast printed comes from this press.
        ShadowToast.reset();
        screen.findViewById(miCoins ? R.id.button7 : R.id.pay_button).performClick();
        settle();
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + (screen.isFinishing() ? " (screen closes)" : ""));
    }

    /** Serves the main thread until no event has come for half a second (callbacks come from other threads). */
    static void settle() throws InterruptedException {
        // seen starts at -1, so the first pass always resets the quiet time. The loop returns
        // after 25 passes of 20 ms, half a second, with the event count unchanged; toasts alone do
        // not extend it.
        int seen = -1;
        for (long quiet = 0; quiet < 500; quiet += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            if (FREContext.events.size() != seen) {
                seen = FREContext.events.size();
                quiet = 0;
            }
            Thread.sleep(20);
        }
    }
}
