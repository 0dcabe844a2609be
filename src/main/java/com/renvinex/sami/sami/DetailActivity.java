/*
 * Shows one item loaded by id from DBAdapter: its title and texts, remote and bundled images, and
 * an .ogg audio track. The track plays from the noor folder on external storage or is streamed
 * over HTTP. The boolean "my_button_hidden_payzzz" in the default shared preferences marks the
 * paid version, which enables offline playback and downloads and skips every ad. onCreate must
 * load this_flower before loadBackdrop, loadContent and setupButtons, because all three read it.
 * The button listeners, the Player and DownloadFileFromURL tasks and the seek bar callbacks share
 * one MediaPlayer, the audioLoaded flag and the handler-driven progress refresh.
 */
package com.renvinex.sami.sami;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.mancj.slideup.SlideUp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DetailActivity extends AppCompatActivity implements
        MediaPlayer.OnBufferingUpdateListener, SeekBar.OnSeekBarChangeListener,
        MediaPlayer.OnCompletionListener {

    /**
     * Intent extra key for the integer item id read in onCreate. When the extra is absent the id
     * falls back to 0.
     */
    public static final String EXTRA_ID = "flower_name";
    /**
     * Runs as a field initializer while the activity object is built, before onCreate.
     * MainActivity.shp must therefore already be assigned, or construction throws a
     * NullPointerException.
     */
    int sliderSize = MainActivity.shp.getInt("SLIDER_SIZE", 16);
    private SlideUp slideUp;
    private View dim;
    private View sliderView;
    private FloatingActionButton fab;
    /**
     * Roles as wired in setupButtons: PBTN1 downloads or deletes the local file, PBTN2 rewinds 30
     * s, PBTN4 skips forward 30 s and PBTN5 toggles the favorite flag. PBTN3 is a plain ImageView
     * used as play/pause.
     */
    private LikeButton PBTN1, PBTN2, PBTN4, PBTN5;
    private ImageView PBTN3;
    /**
     * The single player for this screen. Local playback, streaming through Player, the skip
     * buttons, the seek bar and the back and home handlers all drive this one instance, so each
     * path resets it before giving it a new data source.
     */
    private MediaPlayer mediaPlayer;
    Button c1, c2, c3, c4, c5;
    TextView txt_title, txtauther, txtmatn,txt_roman, txt_tvy, txt_tvz;
    /**
     * Milliseconds, refreshed once a second by Update_seekbar_timer while audio is playing. They
     * feed the two time labels and the seek bar percentage.
     */
    long total_time, current_time;
    DBAdapter db;
    /**
     * Loaded once in onCreate. Every audio path and URL ends in its getImg_adrs() value plus
     * ".ogg", and the images are chosen by its getSubject().
     */
    Sh_Flower this_flower;
    LinearLayout linearlayout;
    NestedScrollView nestedScrollView;
    CoordinatorLayout cl;
    /**
     * Assigned only by onCreateDialog for progress_bar_type. DownloadFileFromURL's
     * onProgressUpdate writes into it, so the dialog has to be shown (onPreExecute) before any
     * progress is published.
     */
    private ProgressDialog pDialog;
    /**
     * Managed-dialog id shared by showDialog, onCreateDialog and dismissDialog.
     */
    public static final int progress_bar_type = 0;
    /**
     * The "text" preferences file. loadContent stores the last-visited label in it under "coText".
     */
    public static SharedPreferences shps;

    /**
     * Created while the activity is constructed on the main thread, so the refresh runnables
     * posted by Update_seekbar_timer run on the UI thread. This handler posts nothing else, so
     * removeCallbacksAndMessages(null) cancels exactly the pending refresh.
     */
    public Handler handler = new Handler();
    private TextView Time1, Time2;
    private SeekBar seekbar;
    Utilities utils;
    Context context;
    private InterstitialAd mInterstitialAd;
    VideoController mVideoController;
    NativeExpressAdView mAdView;
    /**
     * panelShown mirrors whether the slide-up panel is open and decides what Back does.
     * audioLoaded means the player already has a source, so the next PBTN3 tap pauses or resumes
     * instead of loading again.
     */
    Boolean panelShown, rep = false, rep1 = false, audioLoaded = false;
    boolean deleted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paid users get the storage setup; free users instead get the Mobile Ads SDK initialised
        // in the else branch.
        Pay.payzzz =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean hide_payzzzs = Pay.payzzz.getBoolean(
                "my_button_hidden_payzzz", false);
        if (hide_payzzzs) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Runtime permissions exist only from Android M on. Below that the manifest grant
                // is enough, and the else branch just creates the folder.
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder alertDialogBuilder =
                            new AlertDialog.Builder(this);
                    alertDialogBuilder
                            .setMessage("آیا به نرم افزار برای دانلود و پخش آفلاین اجازه دسترسی به حافظه را می دهید؟");
                    alertDialogBuilder.setPositiveButton("بله اجازه می دهم",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0,
                                                    int arg1) {

                                    // The request is asynchronous, with code 1. This activity has
                                    // no onRequestPermissionsResult, so the folder creation below
                                    // runs before the user has answered the system prompt.
                                    ActivityCompat.requestPermissions(DetailActivity.this,
                                            new String[]{
                                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            1);
                                    File direct = new File(
                                            (Environment
                                                    .getExternalStorageDirectory())
                                                    + "/noor");

                                    // mkdir creates only the last path element and returns false
                                    // instead of throwing when it cannot create it. Creation is
                                    // therefore attempted again later in onCreate and in the PBTN1
                                    // handlers.
                                    if (!direct.exists()) {

                                        direct.mkdir();
                                    }

                                }
                            });

                    alertDialogBuilder.setNegativeButton("خیر",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            "بدون مجوز نرم افزار قادر به پخش فایل از حافظه داخلی نیست",
                                            Toast.LENGTH_SHORT).show();

                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show() returns at once without waiting for an answer, so the folder creation
                    // right below runs while the dialog is still open.
                    alertDialog.show();
                }
                File direct = new File(
                        (Environment
                                .getExternalStorageDirectory())
                                + "/noor");

                if (!direct.exists()) {

                    direct.mkdir();
                }

            }else {
                File direct = new File(
                        (Environment
                                .getExternalStorageDirectory())
                                + "/noor");

                if (!direct.exists()) {

                    direct.mkdir();
                }
            }
        } else {
            // Runs only for free users, so the ad SDK is never initialised for the paid version.
            MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        }

        // Must come before any findViewById below, or every lookup would return null.
        setContentView(R.layout.activity_detail);

        // Fresh state for each creation of the activity: the panel starts hidden, no audio source
        // has been set, and nothing has been deleted.
        panelShown = false;
        audioLoaded = false;
        deleted = false;

        context = this; //gets the context from the activity
        utils = new Utilities();// time and progress conversion helpers

        Time1 = findViewById(R.id.tv3);// gets time1 and time2
        Time2 = findViewById(R.id.tv4);
        PBTN1 = findViewById(R.id.pbtn1);
        PBTN2 = findViewById(R.id.pbtn2);
        PBTN3 = findViewById(R.id.pbtn3);
        PBTN4 = findViewById(R.id.pbtn4);
        PBTN5 = findViewById(R.id.pbtn5);
        seekbar = findViewById(R.id.seekbar);// seek barring the widget through ID
        cl = findViewById(R.id.main_content);// Gets the coordiantor layout
        seekbar.setOnSeekBarChangeListener(this);
        // Tints only the thumb drawable with the accent colour; the track keeps its default look.
        seekbar.getThumb().setColorFilter(getResources().getColor(R.color.colorAccent1), PorterDuff.Mode.SRC_IN);// Changes the seek bar thumb color

        // The activity itself is the buffering and completion listener. Player replaces the
        // completion listener once streaming starts.
        mediaPlayer = new MediaPlayer(); // gets our media player
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); // play through the music stream
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.stop();
        // reset leaves the player in the Idle state, which is the only state in which
        // setDataSource may be called later by PBTN3 or Player.
        mediaPlayer.reset();

        Pay.payzzz =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean hide_payzzz = Pay.payzzz.getBoolean(
                "my_button_hidden_payzzz", false);
        // Ads are only set up for users without the paid version
        if (!hide_payzzz) {

            // The banner and the interstitial are created only here, for free users. For paid
            // users mInterstitialAd stays null, which is why every later show() call first checks
            // the paid flag.
            mAdView = findViewById(R.id.adView);

            // Set the video options.
            mAdView.setVideoOptions(new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build());
            // The lifecycle callback and the ad listener only pass through or check video content.
            // They change no state of this activity.
            mVideoController = mAdView.getVideoController();
            mVideoController.setVideoLifecycleCallbacks(
                    new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoEnd() {
                            super.onVideoEnd();
                        }
                    });
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (mVideoController.hasVideoContent()) {
                    }
                }
            });
            mAdView.loadAd(new AdRequest.Builder().build());

            // Loading is asynchronous. isLoaded() stays false until it finishes, so each show()
            // call below fires only once the ad has arrived.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }

        // Retrieve the content id from the Extras
        int itemId = getIntent().getIntExtra(EXTRA_ID, 0);
        // The adapter is opened only for this single lookup and closed again. PBTN5 reopens it for
        // each favorite write.
        db = new DBAdapter(this);
        db.open();
        this_flower = db.getItm(itemId);
        db.close();
            // Runs for every user, paid or not, so the noor folder exists before any download or
            // file check.
            File direct = new File(
                    (Environment
                            .getExternalStorageDirectory())
                            + "/noor");

            if (!direct.exists()) {

                direct.mkdir();
            }
        // "SCREEN_ON" defaults to true, so the screen stays awake unless the user has turned the
        // setting off.
        if (MainActivity.shp.getBoolean("SCREEN_ON",true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Log.d("media-host.example", "Safhe Rushan Mimanad!");
        }
        // This order matters only in that all four methods need this_flower and the inflated
        // layout, both ready at this point.
        loadBackdrop();
        loadContent();
        setupSlideUp();
        setupButtons();
        Pay.payzzz =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean hide_payzzz5 = Pay.payzzz.getBoolean(
                "my_button_hidden_payzzz", false);
        // Checked in the same pass that started loading the ad. It shows here only if the ad has
        // already finished loading.
        if (!hide_payzzz5) {
            // Show the interstitial ad if it is ready
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context is what lets Calligraphy apply its custom fonts to every view
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Attaches every player-bar listener. Must run after this_flower and mediaPlayer exist,
     * because the listeners read both when tapped.
     */
    private void setupButtons() {
        // Play / pause
        PBTN3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free users may get the interstitial on every play/pause tap, whenever one is
                // loaded.
                Pay.payzzz =
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                boolean hide_payzzz5 = Pay.payzzz.getBoolean(
                        "my_button_hidden_payzzz", false);
                if (!hide_payzzz5) {
                    // Show the interstitial ad if it is ready
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
                Animation animRotate = AnimationUtils.loadAnimation(
                        DetailActivity.this, R.anim.anim_rotate);
                PBTN3.startAnimation(animRotate);
                // Fixed local path for this item: external storage root + "/noor/" + getImg_adrs()
                // + ".ogg". DownloadFileFromURL writes to the same path and the delete dialogs
                // remove it.
                File file = new File(Environment.getExternalStorageDirectory().getPath() + "/noor/" + this_flower.getImg_adrs() + ".ogg");
                // Once a source is set, the tap only toggles. Pausing also marks PBTN4 as liked,
                // and the refresh call then finds the player not playing and posts nothing, which
                // ends the once-a-second loop.
                if (audioLoaded) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        PBTN3.setImageResource(R.drawable.ic_play);
                        PBTN4.setLiked(true);
                        Update_seekbar_timer();
                    } else {
                        mediaPlayer.start();
                        PBTN3.setImageResource(R.drawable.ic_pause);
                        Update_seekbar_timer();
                    }
                } else {
                    Pay.payzzz =
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    boolean hide_payzzz = Pay.payzzz.getBoolean(
                            "my_button_hidden_payzzz", false);
                    // Offline playback is only available in the paid version
                    if (hide_payzzz) {
                        // Paid users with the file already downloaded play it synchronously on the
                        // UI thread. audioLoaded becomes true only after start() succeeds, so a
                        // failed prepare leaves it false.
                        if (file.exists()) {
                            try {
                                mediaPlayer.setDataSource(Environment.getExternalStorageDirectory().getPath() + "/noor/" + this_flower.getImg_adrs() + ".ogg");
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                                PBTN3.setImageResource(R.drawable.ic_pause);
                                Update_seekbar_timer();
                                audioLoaded = true;
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (Exception ex) {
                                System.out.println("Exception of type : "
                                        + ex.toString());
                                ex.printStackTrace();
                            }
                        } else {
                            if (isConnected()) {
                                // stop and reset return the player to Idle before Player calls
                                // setDataSource. audioLoaded is set at once, before preparation
                                // finishes. Player.onPostExecute clears it again on failure and
                                // restores the play icon.
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                new Player().execute("http://dl2.media-host.example/noor/" + this_flower.getImg_adrs() + ".ogg");
                                PBTN3.setImageResource(R.drawable.ic_pause);
                                audioLoaded = true;
                            } else {
                                Snackbar.make(v, "لطفا ارتباط اینترنتی خود را بررسی نمایید!!!", Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Free users always stream, even if a downloaded file exists, and are
                        // first shown the upgrade toast.
                        if (isConnected()) {
                            Toast.makeText(
                                    getApplicationContext(),
                                    "برای پخش آفلاین نرم افزار را به نسخه طلایی ارتقا دهید",
                                    Toast.LENGTH_SHORT).show();
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            new Player().execute("http://dl2.media-host.example/noor/" + this_flower.getImg_adrs() + ".ogg");
                            PBTN3.setImageResource(R.drawable.ic_pause);
                            audioLoaded = true;
                        } else {
                            Snackbar.make(v, "لطفا ارتباط اینترنتی خود را بررسی نمایید!!!", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        // liked and unLiked do the same thing, and both force the button back to the liked state.
        // Every tap therefore acts as one "download or delete" action.
        PBTN1.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(DetailActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(
                                getApplicationContext(),
                                "بدون مجوز نرم افزار قادر به دانلود و پخش فایل از حافظه داخلی نیست",
                                Toast.LENGTH_SHORT).show();
                        // Asks for permission without waiting for the answer. The code below runs
                        // in the same tap, so a download started now may fail to open its output
                        // file.
                        ActivityCompat.requestPermissions(DetailActivity.this,
                                new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);
                    }
                }
                PBTN1.setLiked(true);
                Pay.payzzz =
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                boolean hide_payzzz = Pay.payzzz.getBoolean(
                        "my_button_hidden_payzzz", false);
                // Downloading is only available in the paid version
                if (hide_payzzz) {
                    File file = new File(Environment.getExternalStorageDirectory().getPath() + "/noor/" + this_flower.getImg_adrs() + ".ogg");
                    // With the file already on disk, the tap offers to delete it; otherwise it
                    // starts a download. Deleting neither stops the player nor clears audioLoaded.
                    if (file.exists()) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DetailActivity.this);
                        alertDialogBuilder.setMessage("فایل در حافظه موجود دارد آیا خواهید پاک شود؟");
                        alertDialogBuilder.setPositiveButton("بله",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/noor/" + this_flower.getImg_adrs() + ".ogg");
                                        file.delete();
                                    }
                                });
                        alertDialogBuilder.setNegativeButton("خیر",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                        File direct = new File(
                                (Environment
                                        .getExternalStorageDirectory())
                                        + "/noor");

                        if (!direct.exists()) {

                            direct.mkdir();
                        }
                    } else {
                        if (isConnected()) {
                            // Runs on a background thread, shows the managed progress dialog
                            // meanwhile and writes to the same path that PBTN3 checks.
                            new DownloadFileFromURL().execute("http://dl2.media-host.example/noor/" + this_flower.getImg_adrs() + ".ogg");
                        } else {
                            Snackbar.make(likeButton, "لطفا ارتباط اینترنتی خود را بررسی نمایید!!!", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Free users get an upgrade dialog whose positive button opens the Pay
                    // activity instead of downloading.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DetailActivity.this);
                    alertDialogBuilder.setMessage("لطفا برای دانلود و پخش آفلاین نرم افزار را به نسخه طلایی ارتقا دهید");
                    alertDialogBuilder.setPositiveButton("ارتقا",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    startActivity(new Intent(DetailActivity.this, Pay.class));
                                }
                            });
                    alertDialogBuilder.setNegativeButton("بازگشت",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }

            // Repeats liked exactly, because the button is forced back to liked and every tap must
            // behave the same.
            @Override
            public void unLiked(LikeButton likeButton) {
                PBTN1.setLiked(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(DetailActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(
                                getApplicationContext(),
                                "بدون مجوز نرم افزار قادر به دانلود و پخش فایل از حافظه داخلی نیست",
                                Toast.LENGTH_SHORT).show();
                        ActivityCompat.requestPermissions(DetailActivity.this,
                                new String[]{
                                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);
                    }
                }
                Pay.payzzz =
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                boolean hide_payzzz = Pay.payzzz.getBoolean(
                        "my_button_hidden_payzzz", false);
                // Downloading is only available in the paid version
                if (hide_payzzz) {
                    File file = new File(Environment.getExternalStorageDirectory().getPath() + "/noor/" + this_flower.getImg_adrs() + ".ogg");
                    if (file.exists()) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DetailActivity.this);
                        alertDialogBuilder.setMessage("فایل در حافظه موجود دارد آیا خواهید پاک شود؟");
                        alertDialogBuilder.setPositiveButton("بله",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/noor/" + this_flower.getImg_adrs() + ".ogg");
                                        file.delete();
                                    }
                                });
                        alertDialogBuilder.setNegativeButton("خیر",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                        File direct = new File(
                                (Environment
                                        .getExternalStorageDirectory())
                                        + "/noor");

                        if (!direct.exists()) {

                            direct.mkdir();
                        }
                    } else {
                        if (isConnected()) {
                            new DownloadFileFromURL().execute("http://dl2.media-host.example/noor/" + this_flower.getImg_adrs() + ".ogg");
                        } else {
                            Snackbar.make(likeButton, "لطفا ارتباط اینترنتی خود را بررسی نمایید!!!", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DetailActivity.this);
                    alertDialogBuilder.setMessage("لطفا برای دانلود و پخش آفلاین نرم افزار را به نسخه طلایی ارتقا دهید");
                    alertDialogBuilder.setPositiveButton("ارتقا",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    startActivity(new Intent(DetailActivity.this, Pay.class));
                                }
                            });
                    alertDialogBuilder.setNegativeButton("بازگشت",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
        });
        // Rewind 30 seconds
        PBTN2.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                Pay.payzzz =
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                boolean hide_payzzz5 = Pay.payzzz.getBoolean(
                        "my_button_hidden_payzzz", false);
                if (!hide_payzzz5) {
                    // Show the interstitial ad if it is ready
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
                // Re-marking as liked keeps the button in one visual state, so the next tap again
                // reaches a handler that seeks.
                PBTN2.setLiked(true);
                int currenttime = mediaPlayer.getCurrentPosition();
                // Moves back 30000 ms, clamped at the start. From 45000 ms it seeks to 15000. From
                // 12000 ms the difference is -18000, so it seeks to 0.
                if (currenttime - 30000 >= 0) {
                    mediaPlayer.seekTo(currenttime - 30000);
                } else {
                    mediaPlayer.seekTo(0);
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                Pay.payzzz =
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                boolean hide_payzzz5 = Pay.payzzz.getBoolean(
                        "my_button_hidden_payzzz", false);
                if (!hide_payzzz5) {
                    // Show the interstitial ad if it is ready
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
                // Same as liked: rewind 30 s, clamped at 0.
                PBTN2.setLiked(true);
                int currenttime = mediaPlayer.getCurrentPosition();
                if (currenttime - 30000 >= 0) {
                    mediaPlayer.seekTo(currenttime - 30000);
                } else {
                    mediaPlayer.seekTo(0);
                }
            }
        });
        // Forward 30 seconds
        PBTN4.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                Pay.payzzz =
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                boolean hide_payzzz5 = Pay.payzzz.getBoolean(
                        "my_button_hidden_payzzz", false);
                if (!hide_payzzz5) {
                    // Show the interstitial ad if it is ready
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
                // Moves forward 30000 ms, clamped at getDuration(). With a 200000 ms track at
                // 185000 ms, 215000 would overshoot, so it seeks to 200000.
                PBTN4.setLiked(true);
                int currenttime = mediaPlayer.getCurrentPosition();
                if (currenttime + 30000 <= mediaPlayer.getDuration()) {
                    mediaPlayer.seekTo(currenttime + 30000);
                } else {
                    mediaPlayer.seekTo(mediaPlayer.getDuration());
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                Pay.payzzz =
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                boolean hide_payzzz5 = Pay.payzzz.getBoolean(
                        "my_button_hidden_payzzz", false);
                if (!hide_payzzz5) {
                    // Show the interstitial ad if it is ready
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
                // Same as liked: forward 30 s, clamped at the track duration.
                PBTN4.setLiked(true);
                int currenttime = mediaPlayer.getCurrentPosition();
                if (currenttime + 30000 <= mediaPlayer.getDuration()) {
                    mediaPlayer.seekTo(currenttime + 30000);
                } else {
                    mediaPlayer.seekTo(mediaPlayer.getDuration());
                }
            }
        });

        // Favorite
        PBTN5.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                Pay.payzzz =
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                boolean hide_payzzz5 = Pay.payzzz.getBoolean(
                        "my_button_hidden_payzzz", false);
                if (!hide_payzzz5) {
                    // Show the interstitial ad if it is ready
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
                // Each favorite change opens the database, writes the 1 or 0 flag through
                // updateFavItem and closes it again. The in-memory item and the stored row
                // therefore stay in step.
                db.open();
                this_flower.setfav(1);
                db.updateFavItem(this_flower);
                db.close();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                Pay.payzzz =
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                boolean hide_payzzz5 = Pay.payzzz.getBoolean(
                        "my_button_hidden_payzzz", false);
                if (!hide_payzzz5) {
                    // Show the interstitial ad if it is ready
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
                // Clears the favorite flag with the same open, write, close sequence.
                db.open();
                this_flower.setfav(0);
                db.updateFavItem(this_flower);
                db.close();
            }
        });
    }

    /**
     * Builds the bottom panel, which starts hidden. The FAB opens it; closing it by gesture or by
     * Back brings the FAB back. panelShown records the state for onBackPressed and for Player's
     * cancel button.
     */
    public void setupSlideUp() {
        sliderView = findViewById(R.id.slideView);
        dim = findViewById(R.id.dim);
        fab = findViewById(R.id.fab_fav);
        slideUp = new SlideUp.Builder(sliderView)
                .withListeners(new SlideUp.Listener() {
                    @Override
                    public void onSlide(float percent) {
                        // Alpha falls linearly with the slide percentage: 0 gives alpha 1, 50
                        // gives 0.5 and 100 gives 0.
                        dim.setAlpha(1 - (percent / 100));
                    }

                    @Override
                    public void onVisibilityChanged(int visibility) {
                        // Only GONE is handled, so the FAB returns and panelShown clears only once
                        // the panel is fully hidden.
                        if (visibility == View.GONE) {
                            fab.show();
                            panelShown = false;
                        }
                    }
                })
                .withStartGravity(Gravity.BOTTOM)
                .withLoggingEnabled(true)
                .withGesturesEnabled(true)
                .withStartState(SlideUp.State.HIDDEN)
                .build();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slideUp.show();
                fab.hide();
                panelShown = true;
            }
        });
    }

    /**
     * Fills the text views from this_flower and records the item as last visited. MainActivity.TV2
     * must already be assigned, since it is written here without a null check.
     */
    public void loadContent() {
        txt_title = findViewById(R.id.txt_tit);
        txt_title.setText(this_flower.getTitle());
        txtauther = findViewById(R.id.txt_auther);
        txtmatn = findViewById(R.id.txt_matn);
        txtmatn.setText(this_flower.getContent2());
        txt_roman = findViewById(R.id.txt_roman);
        txt_roman.setText(this_flower.getMore());
        txt_tvz = findViewById(R.id.tvz);
        txt_tvz.setText(this_flower.getTitle());
        // The size from the "SLIDER_SIZE" preference, default 16, is passed to setTextSize(float),
        // which treats it as sp. Only the main and the roman text are resized.
        txtmatn.setTextSize(MainActivity.shp.getInt("SLIDER_SIZE", 16));
        txt_roman.setTextSize(MainActivity.shp.getInt("SLIDER_SIZE", 16));

        Pay.payzzz =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Pay.payzzz.getBoolean(
                "my_button_hidden_payzzz", false);
        shps = getSharedPreferences("text", Context.MODE_PRIVATE);
        MainActivity.TV2.setText(shps.getString("coText", ""));
        // The label "last visit: <title>" replaces the one restored just above and is then saved
        // under "coText". commit() writes synchronously, so the value is on disk before onCreate
        // continues.
        MainActivity.TV2.setText("آخرین بازدید: " + this_flower.getTitle());
        SharedPreferences.Editor shpE = shps.edit();
        shpE.putString("coText", MainActivity.TV2.getText().toString());
        shpE.commit();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The toolbar's up button stops and resets the player before finishing, so the audio
            // does not keep playing after the screen closes.
            case android.R.id.home:
                mediaPlayer.stop();
                mediaPlayer.reset();
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Fills three images. The remote PNG is named after getSubject(). The backdrop uses a bundled
     * drawable whose resource name equals getSubject(); getIdentifier returns 0 when no such
     * drawable exists.
     */
    private void loadBackdrop() {
        final ImageView imageView = findViewById(R.id.gif);
        final ImageView imageView2 = findViewById(R.id.imageView2);
        final ImageView backdrop = findViewById(R.id.backdrop);
        Glide.with(this)
                .load("http://dl2.media-host.example/noor/pic/"+this_flower.getSubject()+".png")
                .fitCenter()
                .into(imageView);

        Glide.with(this).load(R.drawable.zzz)

                .centerCrop()
                .into(imageView2);
        Glide.with(this).load(this.getResources().getIdentifier(this_flower.getSubject(), "drawable", this.getPackageName()))

                .centerCrop()
                .into(backdrop);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open panel, without leaving. Only when the panel is hidden does it
        // stop playback and exit.
        if (panelShown) {
            slideUp.hide();
        } else {
            Pay.payzzz =
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            boolean hide_payzzz1 = Pay.payzzz.getBoolean(
                    "my_button_hidden_payzzz", false);
            // Paid users leave directly. super.onBackPressed finishes the activity, and the stop
            // and reset below still run in the same call.
            if (hide_payzzz1) {
                super.onBackPressed();
                mediaPlayer.stop();
                mediaPlayer.reset();
            } else {
                // Show the interstitial ad if it is ready
                if (mInterstitialAd.isLoaded()) {
                    // Free users may see the interstitial on the way out. Playback is stopped
                    // before the activity finishes.
                    mInterstitialAd.show();
                }
                mediaPlayer.stop();
                mediaPlayer.reset();
                super.onBackPressed();
            }
        }
    }

    /**
     * These lifecycle overrides only delegate. Playback is not paused or released when the
     * activity goes to the background; only Back, the up button or Player's cancel button stop it.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Treats the device as online only when an active network exists and reports itself connected.
     * With no active network, getActiveNetworkInfo returns null and this returns false.
     */
    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Showing Dialog
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Managed-dialog factory called through showDialog. progress_bar_type (0) builds a
        // non-cancelable horizontal bar from 0 to 100 that DownloadFileFromURL updates. Any other
        // id yields null.
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(this);
                pDialog.setMessage(
                        "اندکی صبر سحر نزدیک است...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(false);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }

    }

    /**
     * Background Async Task to download file
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Bar Dialog
         */
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the progress dialog and pDialog
            // exist before the first progress update arrives.
            super.onPreExecute();
            showDialog(progress_bar_type);
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            // Downloads the URL in f_url[0] to the item's .ogg path. It returns null on success
            // and the exception text on any failure; onPostExecute uses that to choose its
            // message.
            int count;
            try {
                // The first connection is used only to read Content-Length. openStream below opens
                // a second request that carries the actual bytes.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lengthOfFile = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);
                // Opening the output file overwrites any previous file at this path. It fails if
                // the noor folder is missing or storage permission is denied; that failure lands
                // in the catch and is reported as an error.
                OutputStream output =
                        new FileOutputStream((Environment
                                .getExternalStorageDirectory()).getPath()
                                + "/noor/"
                                + this_flower.getImg_adrs()
                                + ".ogg");

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // total is a long, so total*100 cannot overflow for large files. Example:
                    // 500000 of 2000000 bytes gives 25. getContentLength returns -1 when the size
                    // is unknown, so nothing is published then. onProgressUpdate parses each
                    // string back to an int and sets pDialog's progress.
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lengthOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                return e.toString();
            }

            // A null result is the success signal read by onPostExecute.
            return null;
        }

        /**
         * Updating progress bar
         */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String error) {
            // Dismisses the managed progress dialog first. On M and later without write permission
            // it shows the permission message instead of the download result.
            dismissDialog(progress_bar_type);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(DetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(
                            getApplicationContext(),
                            "بدون مجوز نرم افزار قادر به دانلود و پخش فایل از حافظه داخلی نیست",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(
                            getApplicationContext(),
                            error == null ? "فایل با موفقیت دانلود شد" : "خطا!!!",
                            Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toast.makeText(
                        getApplicationContext(),
                        error == null ? "فایل با موفقیت دانلود شد" : "خطا!!!",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    // ****************************************************************************************************************************************
    // ****************************************************************************************************************************************
    class Player extends AsyncTask<String, Void, Boolean> {
        /**
         * Created when the task is constructed, with the activity as its context. onPreExecute
         * shows it and onPostExecute cancels it.
         */
        private ProgressDialog progress = new ProgressDialog(
                DetailActivity.this);

        @Override
        protected Boolean doInBackground(String... params) {
            // Streams the URL in params[0] on a background thread, because prepare() on a network
            // source blocks until enough data has buffered. The result tells onPostExecute whether
            // to start playback.
            Boolean prepared;
            try {
                mediaPlayer.setDataSource(params[0]);

                // Replaces the activity's own completion listener for this stream. At the end of
                // the track the UI is reset and playback restarts from the beginning, so a
                // streamed track loops. Free users may also get an interstitial at each loop.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        handler.removeCallbacks(null);
                        seekbar.setProgress(0);
                        Time2.setText("00:00");
                        Time1.setText("00:00");
                        audioLoaded = true;
                        mediaPlayer.start();
                        Pay.payzzz =
                                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        boolean hide_payzzz1 = Pay.payzzz.getBoolean(
                                "my_button_hidden_payzzz", false);
                        if (!hide_payzzz1) {
                            // Show the interstitial ad if it is ready
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            }
                        }
                    }
                });

                // Synchronous prepare. When it returns, the player is in the Prepared state and
                // start() is allowed.
                mediaPlayer.prepare();
                prepared = true;
            } catch (IllegalArgumentException e) {
                prepared = false;
                e.printStackTrace();
            } catch (SecurityException e) {
                prepared = false;
                e.printStackTrace();
            } catch (IllegalStateException e) {
                prepared = false;
                e.printStackTrace();
            } catch (IOException e) {
                prepared = false;
                // Only an I/O failure also clears audioLoaded here. onPostExecute clears it for
                // every failure anyway.
                audioLoaded = false;
                e.printStackTrace();
            }
            return prepared;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (progress.isShowing()) {
                progress.cancel();
            }
            // audioLoaded is checked as well as result. The cancel button may have cleared it
            // while preparation was running, and then the already-reset player must not be
            // started.
            if (result && audioLoaded) {
                mediaPlayer.start();
                Update_seekbar_timer();
            } else {
                // On failure or cancellation the icon goes back to play and audioLoaded is
                // cleared, so the next tap tries to load again.
                audioLoaded = false;
                PBTN3.setImageResource(R.drawable.ic_play);
            }
        }

        public Player() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("اندکی صبر سحر نزدیک است...");
            progress.setCancelable(false);
            // The dialog cannot be dismissed by Back; this button is the only way out. It clears
            // panelShown before calling onBackPressed, so the call leaves the activity instead of
            // just closing the panel.
            progress.setButton(DialogInterface.BUTTON_NEGATIVE, "انصراف",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            slideUp.hide();
                            panelShown = false;
                            audioLoaded = false;
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            onBackPressed();
                        }
                    });
            progress.show();
        }
    }

    // ****************************************************************************************************************************************
    // ****************************************************************************************************************************************
    @Override
    public void onBufferingUpdate(MediaPlayer mediaplayer, int i) {
        // i is the buffered share of the stream from 0 to 100. It is drawn as the seek bar's
        // secondary progress behind the playback position.
        seekbar.setSecondaryProgress(i);
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        // The pending refresh is cancelled first, so it cannot move the thumb back before the seek
        // happens. progressToTimer converts the bar position into a millisecond offset of the
        // current duration, and the refresh loop then restarts.
        handler.removeCallbacksAndMessages(null);
        int total = mediaPlayer.getDuration();
        int currentposition = utils.progressToTimer(seekbar.getProgress(), total);
        mediaPlayer.seekTo(currentposition);// seeks the media player to the seek bar position
        Update_seekbar_timer();
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        // Resets both time labels and the bar, then stops the player. Only local playback reaches
        // this listener, because Player installs its own for streams.
        handler.removeCallbacks(null);
        seekbar.setProgress(0);
        Time2.setText("00:00");
        Time1.setText("00:00");
        mediaplayer.stop();
    }

    /**
     * Each call clears every pending message before posting itself again 1000 ms later, so
     * repeated calls never stack several loops. Once the player is no longer playing, nothing is
     * posted and the loop ends. An exception from a player in the wrong state is caught and
     * printed.
     */
    private void Update_seekbar_timer() {  //updates the seek bar and times, repeating every second while playing
        try {
            if (mediaPlayer.isPlaying()) {
                total_time = mediaPlayer.getDuration();
                current_time = mediaPlayer.getCurrentPosition();
                Time2.setText(utils.milliSecondsToTimer(total_time));
                Time1.setText(utils.milliSecondsToTimer(current_time));
                // The position becomes a percentage of the total via Utilities, for example 30000
                // of 120000 ms. This is the same scale that onStopTrackingTouch converts back to
                // milliseconds.
                seekbar.setProgress(utils.getProgressPercentage(current_time, total_time));
                Runnable notif = new Runnable() {
                    public void run() {
                        Update_seekbar_timer();
                    }
                };
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(notif, 1000L);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
