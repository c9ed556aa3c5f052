/*
 * Plays a YouTube video full screen beside a list of videos and records microphone audio while it
 * plays. The intent supplies the first title and video id. Clicking a list row replaces
 * youtube_id, title and the shared static position, and itemClick then reloads the player, stops
 * any recording and refreshes the list and the favourite icon. The record button flips
 * mStartRecording; once both permissions are granted, onRecord either starts a MediaRecorder into
 * a numbered .3gp file or stops it and saves a Recorded row. A Facebook interstitial may show on a
 * row click, and closing it runs itemClick again 100 ms later.
 */
package com.taldevex.khmer_ktv_v3.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.taldevex.khmer_ktv_v3.R;
import com.taldevex.khmer_ktv_v3.YouTubeFailureRecoveryActivity;
import com.taldevex.khmer_ktv_v3.constants.APIConstant;
import com.taldevex.khmer_ktv_v3.constants.Constants;
import com.taldevex.khmer_ktv_v3.database.RecordedDAO;
import com.taldevex.khmer_ktv_v3.database.VideoDAO;
import com.taldevex.khmer_ktv_v3.database.tools.DatabaseManager;
import com.taldevex.khmer_ktv_v3.database.tools.QueryExecutor;
import com.taldevex.khmer_ktv_v3.model.Recorded;
import com.taldevex.khmer_ktv_v3.model.VideoVO;
import com.taldevex.khmer_ktv_v3.model.YoutubeVideoVO;
import com.taldevex.khmer_ktv_v3.tools.DateTimeUtil;
import com.taldevex.khmer_ktv_v3.tools.DebugUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts both as the listener for the player initialisation started in onCreate and as the click
 * listener of the video list.
 */
public class MyYoutubePlayerActivity extends YouTubeFailureRecoveryActivity implements ListView.OnItemClickListener {

    private MyYoutubePlayerActivity mActivity;
    private VideoVO video;
    private YouTubePlayerView youTubeView;
    YouTubePlayer player;
    public static String KEY_TITLE = "KEY_TITLE";
    public static String KEY_YOUTUBE = "KEY_YOUTUBE";
    private ListView lvItemVideo;
    private VideoListAdapter adapter;
    /**
     * Static, so the list and the index outlive this instance; onItemClick, itemClick and
     * setContentView all index listVideos by position, so the list must hold that index.
     */
    public static ArrayList<YoutubeVideoVO> listVideos = new ArrayList<>();
    /**
     * Index of the playing row. onCreate scrolls to position + nbItem, so position 5 scrolls until
     * row 8 is in view.
     */
    public static int position = 0;
    private String title = "";
    private String youtube_id = "";

    /**
     * Holds only the file name, without the folder: getDirExternal() is put in front when writing,
     * and the bare name is stored as the Recorded url.
     */
    private String mFileName = null;
    private MediaRecorder mRecorder = null;
    private ImageView img_favorite, img_record, img_playlist;
    /**
     * Set when the recorder starts and when it stops; their difference in milliseconds becomes the
     * Recorded duration.
     */
    private long startTime = 0, endTime = 0;
    TextView tv_title;
    /**
     * Holds the requested recording state. Each record click flips it before the permission check,
     * and a refused permission flips it back.
     */
    private boolean mStartRecording = false;
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 200;
    /**
     * Index 0 is the microphone and index 1 is storage; both the click handler and the permission
     * result depend on this order.
     */
    private String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private boolean isDestroyed = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity = MyYoutubePlayerActivity.this;
        setContentView(R.layout.activity_youtubeplayer);


        tv_title = findViewById(R.id.tv_title);
        img_favorite = findViewById(R.id.img_favorite);
        img_favorite.setOnClickListener(clickFavorite);

        img_record = findViewById(R.id.img_record);
        img_record.setOnClickListener(clickRecord);

        img_playlist = findViewById(R.id.img_playlist);
        img_playlist.setOnClickListener(clickPlaylist);
        // The playlist button stays disabled until a recording stops, which happens through
        // setPlaylistView(true) in onRecord(false) or after a failed start.
        img_playlist.setClickable(false);

        title = getIntent().getExtras().getString(KEY_TITLE);
        youtube_id = getIntent().getExtras().getString(Constants.VIDEO_ID);
        video = (VideoVO) getIntent().getSerializableExtra(KEY_YOUTUBE);

        youTubeView = findViewById(R.id.youtube_view);
        // Initialisation is asynchronous, so player stays null until onInitializationSuccess
        // stores it and loads youtube_id.
        youTubeView.initialize(APIConstant.GOOGLE_KEY_API_YOUTUBE, this);

        initialAdsView();

        lvItemVideo = findViewById(R.id.lvItemVideo);
        lvItemVideo.setOnItemClickListener(this);

        adapter = new VideoListAdapter(this);
        lvItemVideo.setAdapter(adapter);

        // Calls the private overload below, which fills the list from the static listVideos,
        // highlights position, looks up the favourite flag and shows the title.
        setContentView();

        initialAdsView();

        // Posts a scroll to position + nbItem that runs after 100 ms.
        timerDelayRunForScroll(position + nbItem);


    }

    /**
     * Runs through DatabaseManager's executor and sets both isFavorite and the heart icon from the
     * stored flag for youtube_id.
     */
    private void getFavorite() {
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase database) {
                isFavorite = new VideoDAO().isFavorite(database, youtube_id);
                img_favorite.setImageResource(isFavorite ? R.drawable.ic_favorite : R.drawable.ic_favorite_border);

            }
        });
    }

    /**
     * Local copy of the favourite state. clickFavorite toggles it without reading the database
     * again; resetRecord clears it, and getFavorite then reloads it.
     */
    private boolean isFavorite = false;

    View.OnClickListener clickFavorite = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Changes the icon and the VideoVO flag together, then has VideoListFragment remove or
            // add the stored favourite.
            if (isFavorite) {
                img_favorite.setImageResource(R.drawable.ic_favorite_border);
                video.setIs_favorite(0);
                VideoListFragment.removeVideo(mActivity, video);
            } else {
                img_favorite.setImageResource(R.drawable.ic_favorite);
                video.setIs_favorite(1);
                VideoListFragment.addFavoriteVideo(mActivity, video);
            }
            isFavorite = !isFavorite;
        }
    };

    View.OnClickListener clickRecord = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This is flipped first, so onRecord and the permission result both read the new
            // value: true means start and false means stop.
            mStartRecording = !mStartRecording;
            // Without record and write permissions, request them before recording
            if (ContextCompat.checkSelfPermission(mActivity, permissions[1]) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mActivity, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                //record normally has perms
                onRecord(mStartRecording);
            } else {
                // The icon shows the requested state at once; onRequestPermissionsResult then
                // either starts recording or puts the icon back.
                setRecordView(mStartRecording);
                ActivityCompat.requestPermissions(mActivity, permissions, REQUEST_RECORD_AUDIO_PERMISSION);

            }
        }
    };

    View.OnClickListener clickPlaylist = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openPlayListRecorded(youtube_id);
        }
    };
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        // itemClick reloads the player only after this field has been set.
        this.player = youTubePlayer;
        player.loadVideo(youtube_id);
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RECORD_AUDIO_PERMISSION) {
            // Both permissions must be granted. grantResults follows the order of the permissions
            // array: microphone first, then storage.
            boolean ok = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (ok) {
                onRecord(mStartRecording);
            } else {
                //failed
                mStartRecording = !mStartRecording;
                // After the click's flip is undone, the icon returns to the start state and the
                // playlist button is enabled again.
                Toast.makeText(mActivity, getString(R.string.no_permission_record_audio), Toast.LENGTH_LONG).show();
                setRecordView(mStartRecording);
                setPlaylistView(!mStartRecording);
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen stops any running recording. This path does not save a Recorded
        // entry, and the button offers a new recording again.
        if (mRecorder != null) {
            mStartRecording = false;
            setRecordView(mStartRecording);
        }
        stopRecording();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        isDestroyed = true;
        super.onDestroy();
    }

    /**
     * When start is true, the icons switch to recording, the playlist is disabled and recording
     * begins. When it is false, recording stops and a Recorded row is saved.
     */
    private void onRecord(boolean start) {
        //start stop mStartRecording
        setRecordView(start);
        setPlaylistView(!start);
        if (start) {
            checkHeadset();
        } else {
            // Must run before the save, because it sets the endTime that getRecorded uses for the
            // duration.
            stopRecording();
            saveNewRecordToDB();

        }

    }

    private void checkHeadset() {
        startRecording();
    }

    // Recording Method Started
    private void startRecording() {
        // Picks a name not yet used in the recording folder and keeps it in mFileName for the
        // saved row.
        mFileName = getFileName(title);
        mRecorder = new MediaRecorder();
        // MediaRecorder needs this order: audio source, then output format, then output file and
        // encoder, then prepare and start.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(getDirExternal() + mFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            mRecorder.prepare();
        } catch (IOException e) {
            DebugUtil.logInfo(new Exception(), "test bprepare() failed e=" + e.getMessage());
            // Nothing is recorded: the recorder goes and the buttons show no recording, as after
            // a refused permission.
            mRecorder.release();
            mRecorder = null;
            mStartRecording = false;
            setRecordView(false);
            setPlaylistView(true);
            return;
        }

        mRecorder.start();
        // The duration is measured from this point, after start succeeds, to endTime in
        // stopRecording.
        startTime = System.currentTimeMillis();
    }

    private void stopRecording() {
        // Does nothing when no recorder exists, so onStop, resetRecord and onRecord(false) can all
        // call it; endTime is updated only in that case.
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when no audio came in yet; the recorder is still released.
            }
            mRecorder.release();
            mRecorder = null;
            endTime = System.currentTimeMillis();
        }
    }

    private void saveNewRecordToDB() {
        Recorded recorded = getRecorded();
        RecordedDAO dao = new RecordedDAO();
        dao.saveRecorded(recorded);
    }

    private Recorded getRecorded() {
        Recorded recorded = new Recorded();
        // The current time in milliseconds doubles as the record id. The duration is in
        // milliseconds, so a take of three minutes five seconds stores 185000.
        recorded.setId(System.currentTimeMillis());
        recorded.setTitle(title);
        recorded.setUrl(mFileName);
        recorded.setYoutube_video_id(youtube_id);
        recorded.setDuration(endTime - startTime);
        recorded.setCreated(DateTimeUtil.getTimeNow(DateTimeUtil.DATE_FORMAT_yyyy_MM_dd_HH_mm_ss));
        return recorded;
    }

    private void setPlaylistView(boolean isEnable) {
        // Disabled means the button cannot be clicked and shows the grey icon.
        img_playlist.setClickable(isEnable);
        img_playlist.setImageResource(isEnable ? R.drawable.ic_playlist_enable : R.drawable.ic_playlist_disable);
    }

    private void openPlayListRecorded(String youtube_id) {
        Intent intent = new Intent(this, RecordedActivity.class);
        // RecordedActivity reads this extra and passes it on to RecordedListFragment.
        intent.putExtra(RecordedActivity.KEY_YOUTUBE_ID, youtube_id);
        startActivity(intent);
    }

    private void setRecordView(boolean isRecording) {
        img_record.setImageResource(isRecording ? R.drawable.ic_stop_record : R.drawable.ic_start_record);
    }

    /**
     * @param title   = title text, hidden when null
     * @param message = message text
     */

    @SuppressWarnings("deprecation")
    private void dialogError(Context context, String title, String message) {
        final Dialog dialog = new Dialog(context);
        // The dialog cannot be cancelled or closed by touching outside it; only OK closes it, and
        // OK also starts a recording.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_error);

        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        TextView textView = dialog.findViewById(R.id.tvMsg);
        textView.setText(message);
        Button btnOk = dialog.findViewById(R.id.btnOk);
        // Clearing the transformation method removes the button's default all-caps styling, so the
        // label shows as written.
        btnOk.setTransformationMethod(null);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startRecording();
            }
        });

        dialog.show();
    }

    private int nbRecord = 0;

    /**
     * Returns the first free name, e.g. for "Song" it tries Song.3gp, then Song_1.3gp, and so on.
     * nbRecord is never reset, so later calls start from the last suffix used. A '/' in the title
     * becomes '_', so the file stays in the recording folder.
     */
    private String getFileName(String title) {
        String titleRecord;
        title = title.replace('/', '_');
        if (nbRecord != 0) {
            titleRecord = title + "_" + nbRecord;
        } else {
            titleRecord = title;
        }
        // With Song.3gp and Song_1.3gp present and nbRecord at 0, the calls check Song, then
        // Song_1, then Song_2, and return Song_2.3gp, leaving nbRecord at 2.
        if (new File(getDirExternal() + titleRecord + ".3gp").exists()) {
            nbRecord++;
            return getFileName(title);
        }
        return titleRecord + ".3gp";
    }

    public static String getDirExternal() {
        // The path ends in a slash so callers can append a bare file name. mkdirs creates the
        // folder if it is missing, and its result is not checked.
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Khmer_KTV/";
        File dir = new File(dirPath);
        dir.mkdirs();
        return dirPath;
    }

    // Recording Method End

    private boolean is_show_ads = false;

    // Facebook Interstitial Ad
    InterstitialAd interstitialAd;

    private void initialAdsView() {
        // Each call replaces interstitialAd with a new instance and clears is_show_ads, so the new
        // ad can be shown once.
        is_show_ads = false;
        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_full_playing));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("FBAudienceNetwork", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("FBAudienceNetwork", "test Interstitial ad dismissed.");
                // Handler() binds to the looper of the thread running this callback. When the ad
                // closes, itemClick runs again 100 ms later, and any exception it throws is
                // swallowed.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            itemClick();
                        } catch (Exception ignored) {

                        }

                    }

                }, 100);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("FBAudienceNetwork", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("FBAudienceNetwork", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("FBAudienceNetwork", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("FBAudienceNetwork", "Interstitial ad impression logged!");
            }
        });

        // Loading starts here; onItemClick shows the ad only after isAdLoaded reports it ready.
        interstitialAd.loadAd();
    }

    /**
     * Counts itemClick calls, including those made after an ad is dismissed.
     */
    int nbItemClick = 0;
    /**
     * Number of rows past position that the first scroll targets.
     */
    int nbItem = 3;// scroll Item

    /**
     * Integer division makes nbItemClick / 2 == 0 true only when nbItemClick is 1, the first
     * call. From nbItemClick = 2 onward, no new ad is loaded here.
     */
    private void itemClick() {
        nbItemClick++;
        if (nbItemClick / 2 == 0) {
            initialAdsView();
        }
        // Expects youtube_id, position and title to be updated before this runs. Until the player
        // is initialised, onInitializationSuccess loads youtube_id instead.
        if (player != null) {
            player.loadVideo(youtube_id);
        }
        // resetRecord switches title and video to the selected row and stops recording;
        // setContentView then refreshes the selection, the favourite icon and the title.
        resetRecord(listVideos.get(position));
        setContentView();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Clicking the row that is already playing does nothing; the id comparison ignores case.
        String youtubeId = listVideos.get(position).getResourceId().getVideoId();
        if (!youtube_id.equalsIgnoreCase(youtubeId)) {
            // The new index, id and title must be set before itemClick, which reads all three.
            MyYoutubePlayerActivity.position = position;
            youtube_id = youtubeId;
            title = listVideos.get(position).getTitle();
            itemClick();

            // Check if interstitialAd has been loaded successfully
            if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                if (!is_show_ads) {
                    is_show_ads = true;
                    interstitialAd.show();
                }
            }

        }

    }

    /**
     * Any running recording is stopped without being saved and the playlist button is disabled.
     */
    private void resetRecord(YoutubeVideoVO youtubeVideo) {
        title = youtubeVideo.getTitle();
        // Replaces video, so favourite clicks act on the newly selected row.
        video = VideoListFragment.getVideoFromYoutubeVideo(youtubeVideo, false);
        isFavorite = false;
        stopRecording();
        mStartRecording = false;
        setRecordView(mStartRecording);
        setPlaylistView(false);

    }


    /**
     * Delay Timer
     */
    public void timerDelayRunForScroll(final int i) {
        // After 100 ms, scrolls to row i. An index of 0 skips the scroll, and exceptions from the
        // scroll are ignored.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (i != 0)
                        lvItemVideo.smoothScrollToPosition(i);

                } catch (Exception e) {
                }
            }
        }, 100);
    }

    /**
     * This is a private overload, not the Activity layout method. It uses adapter and tv_title, so
     * it must run after onCreate has set the layout and found those views.
     */
    private void setContentView() {
        // Highlights the row at the static position and marks it as the one playing.
        adapter.selected = position;
        adapter.isPlaying = true;
        adapter.setParam(listVideos, false);
        adapter.notifyDataSetChanged();
        getFavorite();
        tv_title.setText(title);
    }

}
