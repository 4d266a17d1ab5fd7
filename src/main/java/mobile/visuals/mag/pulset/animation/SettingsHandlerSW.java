/*
 * Loads the visualizer and radio settings from the default SharedPreferences into static fields,
 * and reloads them when preferences change. Each stored value is a string parsed to int. When a
 * key is absent, its fallback string is a sentinel (10, 100 or 1000) that setDefaultValues swaps
 * for the real default, and every setter calls it after writing its field. valuesOnCreate
 * registers the change listener and loads everything once. valuesOnChange reloads everything on
 * each change, and also starts or stops the radio when the on/off switch flips. Channel numbers
 * become a stream link through chooseChannel.
 */
package mobile.visuals.mag.pulset.animation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

import mobile.visuals.mag.pulset.audio.MusicHandlerRadio;
import mobile.visuals.mag.pulset.contexts.MainMenuActivity;

public class SettingsHandlerSW {
    /**
     * These fields are public and static, so one copy is shared by every instance and every
     * caller. Their initial values match the defaults that setDefaultValues restores.
     */
    public static int colorScheme = 0;
    public static float loopDelay = 0.0f;
    /**
     * Frame pause in milliseconds for VisualizerView's draw loop, which casts it to int, so 24.0f
     * gives a 24 ms sleep between frames; no preference here changes it.
     */
    public static float loopDelayVis = 24.0f;
    public static int runningTime = 2;

    /**
     * Key under which valuesOnChange stores the resolved channel as an int, separate from the
     * string under PREFERENCE_channel that is parsed on each load.
     */
    private static final String PREFERENCE_channelint = "channelint";
    private static final String PREFERENCE_radioOn = "radioOn";


    public static final String PREFERENCES = "mobile.visuals.mag.pulset";

    public static final String PREFERENCE_Colors = "Colors";
    public static final String PREFERENCE_Fill = "Fill";
    public static final String PREFERENCE_Visual = "Visual";
    public static final String PREFERENCE_RunningTime = "RunningTime";
    public static final String PREFERENCE_ALLOW = "PREFERENCE_ALLOW";
    public static final String PREFERENCE_channel = "channel";
    public static final String PREFERENCE_musiccolor = "musiccolor";

    static final String PREFERENCE_speed = "speed";
    static final String PREFERENCE_alpha = "alpha";
    static final String PREFERENCE_linewidth = "linewidth";
    static final String PREFERENCE_musicdetail = "musicdetail";

    /**
     * 20 is the value that makes setVisual pick random visuals; setDefaultValues turns 100 into 20
     * and 11 into 0.
     */
    static int visualMode = 20;
    public static int currentActivity;

    /**
     * Current stream link; it starts equal to the channel 18 entry of chooseChannel, matching the
     * initial channel below.
     */
    public static String radioLink = "http://203.0.113.10:8193/stream";

    private final SharedPreferences.OnSharedPreferenceChangeListener listener;
    private final Context context;

    /**
     * Last switch state acted upon, so valuesOnChange reacts only when the stored switch actually
     * flips, not on every preference change.
     */
    private boolean oldradioOn = true;

    public static boolean radioOn = true;
    public static boolean musicAllowed = false;

    /*If start music */
    private boolean startMusic;

    /**
     * Private and written only by setchannel; 100 is the missing-key sentinel that becomes 18.
     */
    private static int channel = 18;

    /**
     * fillBool is false only when the Fill preference parses to 1; see setFill.
     */
    static boolean fillBool = true;
    static int linewidth = 10;
    static int alpha = 100;
    static int musicdetail = 4;
    public static int musiccolor = 1;

    /**
     * Stores the listener without registering it; registration happens in valuesOnCreate.
     * startMusic decides whether setchannel may tell the radio player to switch.
     */
    public SettingsHandlerSW(SharedPreferences.OnSharedPreferenceChangeListener listener, Context context, boolean startMusic) {


        this.listener = listener;
        this.context = context;
        this.startMusic = startMusic;

    }

    /**
     * Every field is checked on each call and each replacement is stable, so calling it again
     * changes nothing; the setters rely on this by calling it after writing any single field. A
     * stored value equal to a sentinel cannot be told apart from a missing key, e.g. a saved line
     * width of 100 becomes 10.
     */
    public void setDefaultValues() {
        if (musiccolor == 100) {
            musiccolor = 1;//default value.
        }
        if (channel == 100) {
            channel = 18;//default value.
        }
        if (alpha == 1000) {
            alpha = 100;//default value.
        }
        if (linewidth == 100) {
            linewidth = 10;//default value.
        }
        if (musicdetail == 100) {
            musicdetail = 4;//default value.
        }
        if (colorScheme == 10) {
            colorScheme = 0;//default value.
        }
        if (runningTime == 10) {
            runningTime = 2;//default value.
        }
        // loopDelay is a float, so the int sentinel 10 from the speed setter compares as 10.0f;
        // the speed read defaults to "10" like the other keys, so a missing speed becomes 0.
        if (loopDelay == 10) {
            loopDelay = 0;//default value.
        }
        if (visualMode == 100) {
            visualMode = 20;//default value.
        }
        // Runs after the 100 check, so a missing Visual ends as 20 and not 0; only a stored 11
        // becomes 0.
        if (visualMode == 11) {
            visualMode = 0;
        }
    }

    /**
     * Sets oldradioOn from the stored switch without acting on it, so the radio is neither started
     * nor released here, though setchannel may still request a channel switch.
     */
    public void valuesOnCreate() {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        sharedPreferences.registerOnSharedPreferenceChangeListener(listener);


        radioOn = sharedPreferences.getBoolean(PREFERENCE_radioOn, true);
        // The stored state is the one that valuesOnChange compares the next toggle against.
        oldradioOn = radioOn;

        // The channel is resolved before the other settings. Integer.parseInt throws
        // NumberFormatException if the stored string is not an integer, and the same holds for
        // every parse in onChangeSW.
        setchannel(Integer.parseInt(sharedPreferences.getString(PREFERENCE_channel, "100")));

        onChangeSW(sharedPreferences);


    }


    /**
     * Reloads every setting, not just the key that changed, so the work is the same whichever key
     * triggered it.
     */
    public void valuesOnChange(SharedPreferences sharedPreferences) {


        // Defaults to true as in valuesOnCreate, so a missing key reads as on in both.
        radioOn = sharedPreferences.getBoolean(PREFERENCE_radioOn, true);

        // Switched from on to off: the player is released only when MusicHandlerRadio.state is 5;
        // in any other state nothing is stopped.
        if (oldradioOn != radioOn && !radioOn) {
            if (MusicHandlerRadio.state == 5) {
                MainMenuActivity.musicHandlerRadio.releasePlayer();
            }
        } else if (oldradioOn != radioOn && MainMenuActivity.musicHandlerRadio != null) {
            // Reached when the switch went from off to on and a player exists; with no player the
            // new state is still recorded below.
            MainMenuActivity.musicHandlerRadio.startRadioLinkPlayer();
        }

        // Updated after acting, so a repeated notification with the same switch value does
        // nothing.
        oldradioOn = radioOn;

        // Read on every change, so a switch can be requested even when another key changed, e.g. a
        // stored 18 while the player state is not 5 sets start to true.
        setchannel(Integer.parseInt(sharedPreferences.getString(PREFERENCE_channel, "100")));

        onChangeSW(sharedPreferences);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Writes the field, so the value stored is the channel after the 100 sentinel has been
        // mapped back to 18.
        editor.putInt(PREFERENCE_channelint, SettingsHandlerSW.channel);
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // returning no success result.
        editor.apply();


    }

    /**
     * Each fallback string is the sentinel its field checks. For example, a missing alpha reads
     * "1000", parses to 1000, and setDefaultValues turns it into 100.
     */
    public void onChangeSW(SharedPreferences sharedPreferences) {


        String val = sharedPreferences.getString(PREFERENCE_Fill, "10");
        int number = Integer.parseInt(val);
        setFill(number);

        val = sharedPreferences.getString(PREFERENCE_Colors, "10");
        number = Integer.parseInt(val);
        setcolorScheme(number);

        val = sharedPreferences.getString(PREFERENCE_RunningTime, "10");
        number = Integer.parseInt(val);
        setRunningTime(number);

        // A missing Visual reads 100, which becomes 20 inside setVisual and so selects random
        // visuals.
        val = sharedPreferences.getString(PREFERENCE_Visual, "100");
        number = Integer.parseInt(val);
        setVisual(number);

        val = sharedPreferences.getString(PREFERENCE_speed, "10");
        number = Integer.parseInt(val);
        setSpeed(number);

        val = sharedPreferences.getString(PREFERENCE_linewidth, "100");
        number = Integer.parseInt(val);
        setLineWidth(number);

        val = sharedPreferences.getString(PREFERENCE_alpha, "1000");
        number = Integer.parseInt(val);
        setAlpha(number);

        val = sharedPreferences.getString(PREFERENCE_musicdetail, "100");
        number = Integer.parseInt(val);
        setMusicDetail(number);

        val = sharedPreferences.getString(PREFERENCE_musiccolor, "100");
        number = Integer.parseInt(val);
        setmusiccolor(number);

        // musicAllowed is false when the key is absent.
        musicAllowed = sharedPreferences.getBoolean(PREFERENCE_ALLOW, false);

    }

    private void setLineWidth(int val) {
        linewidth = val;
        setDefaultValues();
    }

    private void setAlpha(int val) {
        alpha = val;
        setDefaultValues();
    }


    private void setMusicDetail(int val) {
        musicdetail = val;
        setDefaultValues();
    }

    public void setSpeed(int val) {
        loopDelay = val;
        setDefaultValues();

    }


    private void setmusiccolor(int musiccolor) {

        SettingsHandlerSW.musiccolor = musiccolor;
        setDefaultValues();

    }

    public void setcolorScheme(int colorScheme) {

        SettingsHandlerSW.colorScheme = colorScheme;
        setDefaultValues();


    }


    public void setRunningTime(int runningTime) {

        SettingsHandlerSW.runningTime = runningTime;
        setDefaultValues();


    }


    /**
     * Any value other than 1, including the missing-key sentinel 10, turns fill on.
     */
    public void setFill(int Fill) {
        if (Fill == 1) {
            fillBool = false;
        } else {
            fillBool = true;
        }
        setDefaultValues();

    }


    /**
     * Math.random is in [0,1) and the cast truncates, so if NumberOfVisuals were 8, a draw of 0.99
     * gives index 7. In random mode, visual and visual2 come from two independent draws and may
     * differ; otherwise both get the same fixed mode.
     */
    public void setVisual(int visualMode) {


        SettingsHandlerSW.visualMode = visualMode;

        setDefaultValues();

        if (SettingsHandlerSW.visualMode == 20) {
            Magnetic.visual2 = (int) (Magnetic.NumberOfVisuals * Math.random());
        } else {
            Magnetic.visual2 = SettingsHandlerSW.visualMode;
        }
        if (SettingsHandlerSW.visualMode == 20) {
            Magnetic.visual = (int) (Magnetic.NumberOfVisuals * Math.random());
        } else {
            Magnetic.visual = SettingsHandlerSW.visualMode;
        }

    }

    /**
     * Only 0 to 49 change radioLink; any other value leaves the previous link in place.
     */
    public static void chooseChannel(int channel) {

        switch (channel) {

            case 0:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8147/astra";
                break;

            case 1:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8998/stream";
                break;

            case 2:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8643/stream";
                break;

            case 3:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8088/stream";
                break;

            case 4:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8066/stream";
                break;

            case 5:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8994/stream";
                break;

            case 6:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8621/stream";
                break;

            case 7:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8922/stream";
                break;

            case 8:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8673/stream";
                break;

            case 9:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8231/stream";
                break;

            case 10:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8990/stream";
                break;

            case 11:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8986/stream";
                break;

            case 12:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8982/stream";
                break;

            case 13:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8978/stream";
                break;

            case 14:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8430/stream";
                break;

            case 15:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8110/stream";
                break;

            case 16:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8243/stream";
                break;

            case 17:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8114/stream";
                break;

            case 18:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8193/stream";
                break;

            case 19:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8405/stream";
                break;

            case 20:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8950/stream";
                break;

            case 21:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8554/stream";
                break;

            case 22:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8161/stream";
                break;

            case 23:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8165/stream";
                break;

            case 24:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8173/stream";
                break;

            case 25:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8157/stream";
                break;

            case 26:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8248/stream";
                break;

            case 27:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8223/stream";
                break;

            case 28:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8143/stream";
                break;

            case 29:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8506/stream";
                break;

            case 30:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8049/stream";
                break;

            case 31:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8946/stream";
                break;

            case 32:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8942/stream";
                break;

            case 33:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8938/stream";
                break;

            case 34:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8871/stream";
                break;

            case 35:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8699/stream";
                break;

            case 36:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8084/stream";
                break;

            case 37:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8227/stream";
                break;

            case 38:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8177/stream";
                break;

            case 39:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8635/stream";
                break;

            case 40:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8704/stream";
                break;

            case 41:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8364/stream";
                break;

            case 42:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8298/stream";
                break;

            case 43:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8746/stream";
                break;

            case 44:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8123/stream";
                break;

            case 45:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8774/stream";
                break;

            case 46:
                SettingsHandlerSW.radioLink = "http://203.0.113.10:8413/stream";
                break;

            case 47:
                SettingsHandlerSW.radioLink = "http://203.0.113.20:8148/";
                break;

            case 48:
                SettingsHandlerSW.radioLink = "http://uk5.internet-radio.com:8306";
                break;

            case 49:
                SettingsHandlerSW.radioLink = "http://203.0.113.30:8009/";
                break;
            default:
                break;
        }


    }

    /**
     * The start decision is taken before the field is overwritten, because it compares the old
     * channel with the new one. The sentinel 100 never counts as a change, but channel 18 does
     * whenever the radio is not already playing, and 100 also becomes 18 once defaults are applied.
     */
    private void setchannel(int channel) {

        // For example, with the field at 5 and a new value of 18 while the player state is not 5,
        // both rules give true. With 18 stored again while the state is 5, both give false and no
        // switch is requested.
        boolean start = SettingsHandlerSW.channel != channel && channel != 100;
        start = channel == 18 && MusicHandlerRadio.state != 5 || start;
        SettingsHandlerSW.channel = channel;
        setDefaultValues();

        // Uses the field after defaults, so a missing channel still selects the entry for 18.
        chooseChannel(SettingsHandlerSW.channel);

        // The link is updated above in every case, but the player is told to switch only when
        // startMusic was set at construction, a player exists, and
        // MainMenuActivity.startOtherActivities is false.
        if (start && startMusic) {

            if (MainMenuActivity.musicHandlerRadio != null && !MainMenuActivity.startOtherActivities) {

                MainMenuActivity.musicHandlerRadio.changeChannel();

            }
            Bundle params = new Bundle();
            params.putString("item_id", "" + SettingsHandlerSW.channel);
            params.putString("content_type", "Channel change");


        }

    }
}
