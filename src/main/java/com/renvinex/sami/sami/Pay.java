/*
 * Activity that sells the full version through ZarinPal. onCreate inflates the layout, hides the
 * paybazzar button and wires payzarrin to pay(). A successful payment sets is_full_version in the
 * default shared preferences, copies the reference id to the clipboard and calls updateText.
 * updateText mirrors that flag into SHARED_KEY_BUTTON_payzzz and closes the screen when it is set.
 * Both flags live in the same default preferences file, which the static payzzz field is
 * reassigned to each time it is used. A failed payment only logs a message and shows a toast.
 */
package com.renvinex.sami.sami;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ir.moslem_deris.apps.zarinpal.PaymentBuilder;
import ir.moslem_deris.apps.zarinpal.ZarinPal;
import ir.moslem_deris.apps.zarinpal.enums.ZarinPalError;
import ir.moslem_deris.apps.zarinpal.listeners.OnPaymentListener;
import ir.moslem_deris.apps.zarinpal.models.Payment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Pay extends AppCompatActivity{
    /**
     * Static, so the reference outlives any single instance; every assignment points it at the
     * default preferences.
     */
    public static SharedPreferences payzzz;
    public static final String SHARED_KEY_BUTTON_payzzz="my_button_hidden_payzzz";
    TextView samitext, samitext2 ;
    Button paybazzar, payzarrin;

    /**
     * Reads the flag pay() writes on success. It defaults to false when never stored, so a fresh
     * install counts as not purchased.
     */
    public boolean isFullVersion(){
        SharedPreferences sharedPreferences;
        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this);
        return sharedPreferences.getBoolean("is_full_version", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay);
        samitext2 = findViewById(R.id.samitext2);
        paybazzar = findViewById(R.id.paybazzar);
        payzarrin = findViewById(R.id.payzarrin);
        // Hidden on every creation, so only payzarrin remains to start a payment.
        paybazzar.setVisibility(View.GONE);

        payzzz = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        payzzz.getBoolean(SHARED_KEY_BUTTON_payzzz, false);

        // Must follow the findViewById calls above, because it attaches the click listener to
        // payzarrin.
        PayZarrin();

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so this activity's views use the fonts it
        // configures.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Copies is_full_version into SHARED_KEY_BUTTON_payzzz. When the flag is true it writes true
     * and leaves the screen through onBackPressed; when false it writes false and stays. apply()
     * updates memory at once and writes to disk later.
     */
    public void updateText(){
        if (isFullVersion()){
            payzzz = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor_s = payzzz.edit();
            editor_s.putBoolean(SHARED_KEY_BUTTON_payzzz, true);
            editor_s.apply();
            onBackPressed();
        }else {
            payzzz = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor_s = payzzz.edit();
            editor_s.putBoolean(SHARED_KEY_BUTTON_payzzz, false);
            editor_s.apply();
        }
    }

    //////////////
    //////////////
    //////////////

    public void  PayZarrin(){
        // Each tap shows a toast and then starts a new payment request.
        payzarrin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(),"در حال انتقال به صفحه پرداخت...", Toast.LENGTH_SHORT).show();
                pay();
            }
        });
    }
    // Starts a ZarinPal payment and unlocks the full version on success
    private void pay(){
        // The same fixed amount, description, email and mobile go into every payment request.
        Payment payment = new PaymentBuilder()
                .setMerchantID("YOUR_MERCHANT_ID")
                .setAmount(5000)
                .setDescription("خرید نسخه طلایی تفسیر نور")
                .setEmail("payer@mail.example")
                .setMobile("09000000000")
                .create();

        ZarinPal.pay(Pay.this, payment, new OnPaymentListener() {
            @Override
            public void onSuccess(String refID) {
                Toast.makeText(Pay.this,"کد رهگیری شما "+refID+" در کلیپ بورد ذخیره شد لطفا ان را در جایی ذخیره کنید", Toast.LENGTH_LONG).show();
                Log.wtf("TAG", "::ZarinPal::  RefId: " + refID);
                Toast.makeText(getApplicationContext(),"پرداخت با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                // Must run before updateText, so that isFullVersion() reads true there and the
                // activity finishes.
                PreferenceManager.getDefaultSharedPreferences(Pay.this).edit().putBoolean("is_full_version", true).apply();
                // Puts the reference id on the clipboard, as the toast above tells the user.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", refID);
                clipboard.setPrimaryClip(clip);
                updateText();
            }

            @Override
            public void onFailure(ZarinPalError error) {
                // Stays empty for any error not listed in the switch, so the log line then ends
                // right after ERROR:.
                String errorMessage="";

                switch (error){
                    case INVALID_PAYMENT:
                        errorMessage="پرداخت تایید نشد";
                        break;
                    case USER_CANCELED:
                        errorMessage="پرداخت توسط کاربر متوقف شد";
                        break;
                    case NOT_ENOUGH_DATA:
                        errorMessage="اطلاعات پرداخت کافی نیست";
                        break;
                    case UNKNOWN:
                        errorMessage="خطای ناشناخته";
                        break;
                    default:
                        break;
                }
                Log.wtf("TAG", "::ZarinPal::  ERROR: " + errorMessage);
                // Every error shows the same generic toast; the specific message goes only to the
                // log.
                Toast.makeText(getApplicationContext(),"خطا!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }
    //////////////
    //////////////
    //////////////
    @Override
    public void onBackPressed() {
        // Defers to the default behaviour, which finishes this activity; updateText calls it after
        // a purchase.
        super.onBackPressed();
    }
}
