/*
 * Shows a scrolling list of videos for one playlist key, or the favourites stored in SQLite, and
 * opens the player when a row is tapped. For a playlist, loadDataFromServer sends a Volley request
 * built from the key and pageToken. convertGsonTask parses the JSON reply off the main thread,
 * merges it into listVideos, caches the first page in a file and moves the page token on, and
 * setContentView then hands the list to the adapter. When offline, or for favourites,
 * LoadDataLocalTask feeds the same path from that file or builds the list from database rows. The
 * flags isSynchronize, isBotton and isPullRefresh, shared by the scroll, refresh and task code,
 * decide where a page goes and which spinner shows, and an interstitial ad may come between a tap
 * and playback.
 */
package com.taldevex.khmer_ktv_v3.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.gson.Gson;
import com.taldevex.khmer_ktv_v3.BaseFragment;
import com.taldevex.khmer_ktv_v3.R;
import com.taldevex.khmer_ktv_v3.api.GetUpdateAPI;
import com.taldevex.khmer_ktv_v3.constants.APIConstant;
import com.taldevex.khmer_ktv_v3.constants.ConstantFile;
import com.taldevex.khmer_ktv_v3.constants.Constants;
import com.taldevex.khmer_ktv_v3.database.VideoDAO;
import com.taldevex.khmer_ktv_v3.database.tools.DatabaseManager;
import com.taldevex.khmer_ktv_v3.database.tools.QueryExecutor;
import com.taldevex.khmer_ktv_v3.model.ItemVO;
import com.taldevex.khmer_ktv_v3.model.PlayList;
import com.taldevex.khmer_ktv_v3.model.VideoVO;
import com.taldevex.khmer_ktv_v3.model.YoutubeResponceVideoVO;
import com.taldevex.khmer_ktv_v3.model.YoutubeVideoVO;
import com.taldevex.khmer_ktv_v3.tools.DateTimeUtil;
import com.taldevex.khmer_ktv_v3.tools.DebugUtil;
import com.taldevex.khmer_ktv_v3.tools.FileUtils;
import com.taldevex.khmer_ktv_v3.tools.UIUtils;
import com.taldevex.khmer_ktv_v3.widget.KhUniRender;
import com.taldevex.khmer_ktv_v3.widget.KitKatToast;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Acts as its own ListView tap and scroll listener and its own pull-refresh listener; the two
 * favourite callbacks do nothing here.
 */
public class VideoListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener, onFavoriteListener {
    public static final String RECEIVER_ACTION = "ListItemVideoFragment";
    private Context context;
    private VideoListAdapter adapter;

    /**
     * Stored by onScroll and read by onScrollStateChanged to tell whether the last row is on
     * screen; the ListView's total counts the header and footer rows as well.
     */
    private int currentFirstVisibleItem, currentVisibleItemCount, totalItemCount;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout layout_header;
    private View headerView, footerView;
    private ProgressBar progressbar, progressbarFooter;
    public ListView lvItemVideo;
    TextView tvNoData;
    private GetUpdateAPI updateAPI;
    private Gson gson;
    /**
     * Static, so one clear-history dialog is shared by all instances; dialogClearHistory builds a
     * new one only while this is null or not showing.
     */
    private static AlertDialog alert;
    /**
     * Static index into listVideos of the last tapped row, which is the list position minus the
     * header. The interstitial's dismiss callback plays the video at this index, and
     * setContentView scrolls back to it on restore.
     */
    private static int position;
    private VideoDAO videoDAO;
    /**
     * Items of the last parsed page, replaced on each parse.
     */
    private ArrayList<ItemVO> listItems = new ArrayList<>();
    /**
     * The list the adapter shows. Background parses replace it with a new list instead of editing
     * it in place, and setContentView hands the result to the adapter.
     */
    private ArrayList<YoutubeVideoVO> listVideos = new ArrayList<>();
    /**
     * Set at the start of onDestroy; task callbacks and delayed runnables check it before they
     * touch views.
     */
    private boolean isDestroyed = false;
    /**
     * True from the start of a server load, or of the paging delay, until
     * convertGsonTask.onPostExecute. While it is set, reaching the bottom starts no page and a
     * pull refresh only stops its spinner.
     */
    private boolean isSynchronize = false;
    /**
     * True when the pending load is the next page to append at the bottom, false when it is the
     * first page to merge at the top.
     */
    private boolean isBotton = false;
    private final String KEY_CATEGORY_VIDEO = "KEY_CATEGORY_VIDEO";
    /**
     * Copied from getDataFromServer's argument. When true, the next parse drops the old list, and
     * setContentView scrolls to the top and clears it.
     */
    private boolean isChangeCat = false;
    /**
     * Token sent with the next request. An empty token asks for the first page; null comes from a
     * reply with no next page token and ends paging.
     */
    private String pageToken = "";
    /**
     * The token of the page after those listed, "" while none is. A load at the top merges the
     * first page into them, so it keeps this token.
     */
    private String listedPageToken = "";
    /**
     * Total from the reply's pageInfo, compared with the list size to decide whether more pages
     * exist.
     */
    private int totalResults = 0;
    /**
     * Chooses the spinner in loadDataFromServer.onPreExecute: the footer one when true, the header
     * one when false.
     */
    private boolean isPullRefresh = false;

    //Ads
    InterstitialAd interstitialAd;
    private AdView adView;
    /**
     * Static, so these hold for the whole process. The first tap on a row after the interstitial
     * has loaded shows it and sets is_show_ads, the next such tap sets is_show_ads_singer, and
     * later taps play at once. Once both are set, initialFacebookAds creates no interstitial.
     */
    private static boolean is_show_ads = false;
    private static boolean is_show_ads_singer = false;
    private String ads_banner = "";
    private String ads_fullscreen = "";

    /**
     * category_key goes into the request URL. category_id picks the banner and, when non-zero,
     * makes a row tap set VideoListActivity.is_singed. isFavorite switches the fragment to
     * database rows.
     */
    private String category_key = "";
    private int category_id = 0;
    private boolean isFavorite = false;
    private final int ITEM_ADS_0 = 4;
    private final int ITEM_ADS_1 = 8;

    public VideoListFragment() {

    }

    /**
     * Parameters are given afterwards through setParam.
     */
    public static VideoListFragment newInstance() {
        VideoListFragment videoListFragment = new VideoListFragment();
        return videoListFragment;
    }

    /**
     * Call before the fragment is created, because view setup and the first load read these. They
     * are put in the saved Bundle, so a recreated instance gets them back in onCreate.
     */
    public void setParam(String category_key, boolean isFavorite, int category_id, String ads_fullscreen) {
        this.category_key = category_key;
        this.isFavorite = isFavorite;
        this.category_id = category_id;
        this.ads_fullscreen = ads_fullscreen;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Favourites are read from the database again on every resume, so the list matches the
        // table's current rows.
        if (isFavorite) {
            new LoadDataLocalTask().execute();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a restored instance has a saved Bundle, and its values replace whatever setParam
        // set.
        if (savedInstanceState != null) {
            setParam(savedInstanceState.getString(KEY_CATEGORY_VIDEO), savedInstanceState.getBoolean("isFavorite"),
                    savedInstanceState.getInt("category_id"), savedInstanceState.getString("ads_fullscreen"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Set before super and the ad teardown, so any task that finishes later leaves the views
        // alone.
        isDestroyed = true;
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        // context must be set before initialView, which inflates the header and footer with it.
        this.context = getActivity();
        initialView(view);
        // Runs after initialView, on the same inflated layout that holds the R.id.adView
        // container.
        initialFacebookAds(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the favourites list offers Clear history.
        setHasOptionsMenu(isFavorite);

        // Creates the adapter, DAO and Gson that every load below uses, so it has to run before
        // any of them.
        initialObject();
        // On restore with a list in memory no load is started and that list is rendered. A
        // recreated instance has none, so it loads as a new one does.
        if (savedInstanceState != null && listVideos.size() > 0) {
            setContentView(true);
        } else {
            if (isFavorite) {
                new LoadDataLocalTask().execute();
            } else {
                // A view rebuilt from the back stack loads the first page again, on top.
                loadFirstPage(false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are the same keys that onCreate reads back.
        outState.putString(KEY_CATEGORY_VIDEO, category_key);
        outState.putBoolean("isFavorite", isFavorite);
        outState.putInt("category_id", category_id);
        outState.putString("ads_fullscreen", ads_fullscreen);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Called only for the favourites list, because setHasOptionsMenu receives isFavorite.
        inflater.inflate(R.menu.menu_favorite, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_clear_history) {
            dialogClearHistory(getActivity(), getString(R.string.msg_clear_confirm));
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Position 0 is the header view, so row i maps to listVideos index i - 1; a tap on list
        // position 3 plays listVideos[2]. A tap on the header, or any tap while the list is empty,
        // reloads the first page instead.
        if (i > 0 && listVideos != null && listVideos.size() > 0) {
            position = i - 1;
            // The player receives the index and the whole list through static fields, not through
            // the Intent.
            MyYoutubePlayerActivity.position = position;
            MyYoutubePlayerActivity.listVideos = listVideos;

            // No interstitial exists once both ad flags were set before this fragment was created,
            // so the video plays directly.
            if (interstitialAd == null) {
                playVideo(context, listVideos.get(position));
            } else {
                // When an ad is shown, playback waits for onInterstitialDismissed, which plays
                // listVideos[position].
                if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                    if (!is_show_ads) {
                        is_show_ads = true;
                        showFacebookAds();
                    } else if (!is_show_ads_singer) {
                        is_show_ads_singer = true;
                        showFacebookAds();
                    } else {
                        playVideo(context, listVideos.get(position));
                    }
                } else {
                    playVideo(context, listVideos.get(position));
                }
            }

            if (category_id != 0) {
                VideoListActivity.is_singed = true;
            }
        } else {
            loadFirstPage(false);
        }
    }

    @Override
    public void onRefresh() {
        if (isFavorite) {
            new LoadDataLocalTask().execute();
        } else {
            // A load already in flight is not started twice; the swipe spinner is just stopped
            // after one second.
            if (!isSynchronize) {
                loadFirstPage(true);
            } else {
                // The spinner is stopped after a delay rather than at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Resetting the token asks for the first page. isBotton false makes the result merge at the
     * top and re-cache. A pull refresh keeps the swipe spinner instead of the header one.
     */
    private void loadFirstPage(boolean isPullRefresh) {
        pageToken = "";
        this.isPullRefresh = isPullRefresh;
        isBotton = false;
        getDataFromServer(category_key, false);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        UIUtils.dismissKeyboard(lvItemVideo);
        if (scrollState == SCROLL_STATE_IDLE) {
            if (listVideos != null && listVideos.size() > 0 && !isFavorite && !isSynchronize) {
                // check if the last item of the list is visible
                boolean lastItemVisibleFlag = currentFirstVisibleItem + currentVisibleItemCount >= totalItemCount;
                if (lastItemVisibleFlag && UIUtils.isOnline(getActivity())) {
                    // More pages exist while the server gave a next page token and its total
                    // exceeds what is loaded. The 2 s delay holds the footer spinner before
                    // fetching.
                    if (pageToken != null && totalResults > listVideos.size()) {
                        // This footer spinner is hidden again when the load starts, because
                        // onPreExecute sees isPullRefresh false and shows the header spinner.
                        progressbarFooter.setVisibility(View.VISIBLE);
                        // Busy from now, so a second stop at the bottom during the delay posts
                        // no second load.
                        isSynchronize = true;
                        isBotton = true;
                        isPullRefresh = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getDataFromServer(category_key, false);
                            }
                        }, 2000);
                    } else {
                        // Reached when paging has ended (pageToken is null) or the list already
                        // holds totalResults videos.
                        Toast.makeText(getActivity(), getString(R.string.msg_no_more), Toast.LENGTH_SHORT).show();
                    }
                } else if (lastItemVisibleFlag && !UIUtils.isOnline(getActivity())) {
                    Toast.makeText(getActivity(), getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.currentFirstVisibleItem = firstVisibleItem;
        this.currentVisibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    private void initialView(View view) {
        tvNoData = view.findViewById(R.id.tvNoData);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.black_b6, R.color.white, R.color.bg_actionbar);
        lvItemVideo = view.findViewById(R.id.lvItemRecorded);
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_header_lv_video, null, false);
        layout_header = headerView.findViewById(R.id.layout_header);
        progressbar = headerView.findViewById(R.id.progressBar);
        // The header and footer are added here in onCreateView, before initialObject sets the
        // adapter in onActivityCreated.
        lvItemVideo.addHeaderView(headerView);

        // Favourites come from the database, so the header spinner starts hidden for them.
        progressbar.setVisibility(isFavorite ? View.GONE : View.VISIBLE);
        footerView = LayoutInflater.from(context).inflate(R.layout.layout_footer_lv_video, null, false);
        progressbarFooter = footerView.findViewById(R.id.progressBarFooter);
        // The footer only holds the paging spinner, so a tap on it is no row tap.
        lvItemVideo.addFooterView(footerView, null, false);
        lvItemVideo.setOnItemClickListener(this);
        lvItemVideo.setOnScrollListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initialObject() {
        updateAPI = new GetUpdateAPI(getActivity());
        videoDAO = new VideoDAO();
        gson = new Gson();
        adapter = new VideoListAdapter(getActivity());
        lvItemVideo.setAdapter(adapter);
    }

    private void dialogClearHistory(Context context, String message) {
        if (alert == null || !alert.isShowing()) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.layout_m_dialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(view);
            builder.setInverseBackgroundForced(true);
            // Returns true for every key, so the dialog consumes all key events; only back cancels
            // it.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.cancel();
                    }
                    return true;
                }
            });
            alert = builder.create();

            TextView tvMsg = view.findViewById(R.id.tvMsg);
            tvMsg.setText(message);
            Button btnNotYet = view.findViewById(R.id.btnNotYet);
            Button btnNow = view.findViewById(R.id.btnNow);
            btnNotYet.setText(getString(R.string.notYet));
            btnNow.setText(getString(R.string.clear_now));
            btnNow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the delete runs.
                    alert.cancel();
                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

                        @Override
                        public void run(SQLiteDatabase db) {
                            // Removes every favourite row, then leaves the screen through the
                            // activity's back handling.
                            videoDAO.deleteAll(db);
                            getActivity().onBackPressed();
                        }
                    });
                }
            });
            btnNotYet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.cancel();
                }
            });
            alert.show();
        }
    }

    /**
     * Renders listVideos: hides the header spinner, gives the list to the adapter, scrolls if
     * asked, shows the empty message for favourites and stops the swipe spinner. Does nothing
     * after onDestroy.
     */
    private void setContentView(boolean isScrollToTop) {
        if (!isDestroyed) {
            progressbar.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.setParam(listVideos, isFavorite);
                adapter.notifyDataSetChanged();
            }
            if (isChangeCat) {
                isChangeCat = false;
                // Posted so the scroll runs after the list has taken the new rows.
                lvItemVideo.post(new Runnable() {
                    @Override
                    public void run() {
                        lvItemVideo.smoothScrollToPosition(0);
                    }
                });
            } else if (isScrollToTop) {
                lvItemVideo.post(new Runnable() {
                    @Override
                    public void run() {
                        lvItemVideo.smoothScrollToPosition(position);
                    }
                });
            }
            if (isFavorite) {
                if (listVideos == null || listVideos.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                }
            } else {
                tvNoData.setVisibility(View.GONE);
            }
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Used by every server load, first page or next. The caller has already set isBotton and
     * pageToken, which decide where the page goes.
     */
    private void getDataFromServer(String category, boolean isChangeCat) {
        if (!isDestroyed) {
            if (UIUtils.isOnline(getActivity())) {
                this.isChangeCat = isChangeCat;
                // Set before the task starts, so paging and pull refresh stay blocked until the
                // parse finishes.
                isSynchronize = true;
                if (!isFavorite) {
                    new loadDataFromServer().execute(category);
                }
            } else {
                // When offline, after one second the cached data loads instead (the cached first
                // page for a playlist, the table for favourites) and every spinner is reset; the
                // catch covers views that are already gone.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new LoadDataLocalTask().execute();
                        try {
                            layout_header.setVisibility(View.VISIBLE);
                            progressbarFooter.setVisibility(View.GONE);
                            progressbar.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                        } catch (Exception e) {
                        }
                    }
                }, 1000);
                if (!isDestroyed) {
                    KitKatToast.makeText(getActivity(), getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void downLoadData(String url) {
        // Only spaces are encoded; the rest of the URL is sent as built.
        url = url.replace(" ", "%20");
        updateAPI.mRequestJSONObject(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A null reply body is ignored.
                if (response != null) {
                    try {
                        // Parsing and merging run in convertGsonTask, off the main thread.
                        new convertGsonTask().execute(response.toString());
                    } catch (Exception e) {
                        try {
                            layout_header.setVisibility(View.VISIBLE);
                            progressbar.setVisibility(View.GONE);
                            progressbarFooter.setVisibility(View.GONE);
                        } catch (Exception e1) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Both the network path and the offline cache path end here. doInBackground parses and merges
     * and keeps pageToken and the cache file up to date, then onPostExecute renders.
     */
    class convertGsonTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            Boolean bFlag = false;
            try {
                // A null or empty string, as when there is no cache file, makes fromJson return
                // null and the next line throw; the catch below counts that as a failure.
                YoutubeResponceVideoVO youtubeResponceVideoVO = gson.fromJson(params[0], YoutubeResponceVideoVO.class);
                totalResults = youtubeResponceVideoVO.getPageInfo().getTotalResults();
                listItems = youtubeResponceVideoVO.getItems();

                // An empty page leaves listVideos and pageToken as they were and counts as a
                // failure.
                if (listItems != null && listItems.size() > 0) {
                    listVideos = convertItemsToVideos(!isBotton, listVideos, listItems);
                    // Only a first page loaded at the top is cached. The check runs before
                    // pageToken moves on, so it sees the token the request was sent with.
                    if ((pageToken == null || pageToken.trim().length() == 0) && !isBotton) {
                        FileUtils.writeToFile(getActivity(), ConstantFile.VIDEO_FILE_NAME, params[0]);
                    }
                    // Null when the reply has no next page, which stops paging in
                    // onScrollStateChanged.
                    pageToken = youtubeResponceVideoVO.getNextPageToken();
                    bFlag = true;
                } else {
                    bFlag = false;
                }
            } catch (Exception e) {
                bFlag = false;
            }
            // A load at the top (refresh, header tap, rebuilt view) merges the first page into
            // the pages listed before it, so paging goes on after the last of them, whether or
            // not the load came through.
            if (!isBotton && !"".equals(listedPageToken)) {
                pageToken = listedPageToken;
            }
            listedPageToken = pageToken;

            return bFlag;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Cleared first, on success or failure, so paging and refresh are allowed again.
            isSynchronize = false;
            try {
                if (!isDestroyed) {
                    if (result) {
                        setContentView(false);
                        if (UIUtils.isOnline(getActivity())) {
                            // The header row is hidden only while online. After a cache load
                            // offline it stays visible, and a tap on it reloads the first page.
                            layout_header.setVisibility(View.GONE);
                            progressbar.setVisibility(View.GONE);

                        }
                    } else if (!result) {
                        // On failure the header row is shown, whose tap reloads the first page,
                        // and every spinner stops.
                        layout_header.setVisibility(View.VISIBLE);
                        progressbar.setVisibility(View.GONE);
                        progressbarFooter.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        KitKatToast.makeText(getActivity(), getString(R.string.msg_error_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only starts the request. doInBackground hands the URL to downLoadData and returns at once,
     * the reply comes to that method's listener, and the Boolean result goes unused.
     */
    class loadDataFromServer extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            progressbar.setVisibility(isPullRefresh ? View.GONE : View.VISIBLE);
            progressbarFooter.setVisibility(isPullRefresh ? View.VISIBLE : View.GONE);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The category key replaces APIConstant.PLAY_LIST in the template, and pageToken is
            // appended as it is; an empty token gives the first page.
            String url = APIConstant.API_VIDEO.replace(APIConstant.PLAY_LIST, params[0]);
            url += pageToken;
            downLoadData(url);
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }

    /**
     * For favourites it builds listVideos from the table in doInBackground and returns null, so
     * onPostExecute renders directly. For a playlist it returns the cached first-page JSON, which
     * goes through convertGsonTask like a server reply.
     */
    class LoadDataLocalTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            if (isFavorite) {
                DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                    @Override
                    public void run(SQLiteDatabase db) {
                        ArrayList<VideoVO> videoVOs = videoDAO.selectVideo(db, isFavorite);
                        if (videoVOs != null) {
                            listVideos = getYoutubeVideoFromFavorite(videoVOs);
                        } else {
                            listVideos = new ArrayList<>();
                        }
                    }
                });
            } else {
                result = FileUtils.readFromFile(getActivity(), ConstantFile.VIDEO_FILE_NAME);
            }

            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // For a playlist, a missing or empty cache still goes to convertGsonTask, where the
            // parse fails and the connection error toast shows.
            if ((response == null || response.trim().length() == 0) && isFavorite) {
                setContentView(false);
            } else {
                new convertGsonTask().execute(response);
            }
        }
    }

    /**
     * Each row holds the whole video as JSON, written by getVideoFromYoutubeVideo, so parsing it
     * gives the object back; the display title is then rebuilt from its title.
     */
    private ArrayList<YoutubeVideoVO> getYoutubeVideoFromFavorite(ArrayList<VideoVO> videoVOs) {
        ArrayList<YoutubeVideoVO> vos = new ArrayList<>();
        for (int i = 0; i < videoVOs.size(); i++) {
            YoutubeVideoVO videoVO = gson.fromJson(videoVOs.get(i).getVideos(), YoutubeVideoVO.class);
            videoVO.setmTitle(KhUniRender.getUnicodeReplace(videoVO.getTitle()));
            vos.add(videoVO);
        }
        return vos;
    }

    /**
     * True when the video was published less than 30 days ago. Published 10 days ago, publish time
     * plus 30 days is 20 days ahead, so it is new; published 31 days ago, that sum is a day past,
     * so it is not. A date that fails to parse counts as not new.
     */
    private boolean isNewVideo(String pub_dateStr) {
        boolean isNew = false;
        try {
            long longNow = System.currentTimeMillis();
            long longTimeYou = DateTimeUtil.getTimeStamISO(pub_dateStr);
            // The trailing l makes the last multiply long: 86,400,000 * 30 = 2,592,000,000 ms,
            // which is above the int maximum of 2,147,483,647.
            long longDay30 = 1000 * 60 * 60 * 24 * 30l;
            longTimeYou += longDay30;
            if (longNow < longTimeYou) {
                isNew = true;
            }
            return isNew;
        } catch (Exception e) {
            DebugUtil.logInfo(new Exception(), "test e===" + e.getMessage());
            return isNew;
        }
    }

    /**
     * isChangeCat drops the current list and returns only the new page. Otherwise
     * isAddVideosToBeging (passed as !isBotton) puts the new page on top and keeps the old videos
     * it does not contain, while a bottom load appends to a copy of srcVideos, since the adapter
     * shows srcVideos until onPostExecute hands it the new list.
     */
    private ArrayList<YoutubeVideoVO> convertItemsToVideos(boolean isAddVideosToBeging, ArrayList<YoutubeVideoVO> srcVideos, ArrayList<ItemVO> dstVideos) {
        if (isChangeCat) {
            return addVideosToBeggin(new ArrayList<YoutubeVideoVO>(), dstVideos);
        } else {
            if (isAddVideosToBeging) {
                return addVideosToBeggin(srcVideos, dstVideos);
            } else {
                return addVideosToEnd(new ArrayList<>(srcVideos), dstVideos);
            }
        }
    }

    /**
     * Example: an old list [x, y, z] and a new page [y, w] give [y, w, x, z]. The page's copy of y
     * replaces the old one, and x and z keep their order. Videos with the deleted or private title
     * are left out, and the new mark is worked out again for the old videos that are kept.
     */
    private ArrayList<YoutubeVideoVO> addVideosToBeggin(ArrayList<YoutubeVideoVO> srcVideos, ArrayList<ItemVO> dstVideos) {
        ArrayList<YoutubeVideoVO> videosVOs = new ArrayList<>();
        for (int i = 0; i < dstVideos.size(); i++) {
            YoutubeVideoVO videoVO = dstVideos.get(i).getSnippet();
            String title = videoVO.getTitle();
            if (!title.equalsIgnoreCase(APIConstant.DELETED_VIDEO) && !title.equalsIgnoreCase(APIConstant.PRIVATE_VIDEO)) {
                videoVO.setTitle(title);
                videoVO.setmTitle(KhUniRender.getUnicodeReplace(title));
                videoVO.setNew(isNewVideo(videoVO.getPublishedAt()));
                videosVOs.add(videoVO);
            }
        }
        for (int i = 0; i < srcVideos.size(); i++) {
            YoutubeVideoVO itemSrc = srcVideos.get(i);
            // Matched by video id against every item on the page, including deleted or private
            // ones that were left out above.
            boolean isExist = isExistVideo(itemSrc, dstVideos);
            if (!isExist) {
                itemSrc.setNew(isNewVideo(itemSrc.getPublishedAt()));
                videosVOs.add(itemSrc);
            }
        }

        return videosVOs;
    }

    /**
     * Appends in reply order with the same title filter, and with no duplicate check by id.
     */
    private ArrayList<YoutubeVideoVO> addVideosToEnd(ArrayList<YoutubeVideoVO> videosVOs, ArrayList<ItemVO> dstVideos) {
        for (int i = 0; i < dstVideos.size(); i++) {
            YoutubeVideoVO videoVO = dstVideos.get(i).getSnippet();
            String title = videoVO.getTitle();
            if (!title.equalsIgnoreCase(APIConstant.DELETED_VIDEO) && !title.equalsIgnoreCase(APIConstant.PRIVATE_VIDEO)) {
                videoVO.setTitle(title);
                videoVO.setmTitle(KhUniRender.getUnicodeReplace(title));
                videoVO.setNew(isNewVideo(videoVO.getPublishedAt()));
                videosVOs.add(videoVO);
            }
        }
        return videosVOs;
    }

    /**
     * Linear scan per call, so merging n old videos with a page of m items costs n*m comparisons.
     * A null or empty page means the video is not found.
     */
    private boolean isExistVideo(YoutubeVideoVO itemSrc, ArrayList<ItemVO> dstVideos) {
        boolean isExist = false;
        if (dstVideos != null && dstVideos.size() > 0) {
            for (int j = 0; j < dstVideos.size(); j++) {
                String id1 = itemSrc.getResourceId().getVideoId();
                String id2 = dstVideos.get(j).getSnippet().getResourceId().getVideoId();
                if (id1.equals(id2)) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }

    @Override
    public void onAddToFavorite(Context context, VideoVO videoVO) {

    }

    @Override
    public void onRemoveFromFavorite(Context context, VideoVO videoVO) {

    }

    /**
     * The player receives the display title, the video id and a VideoVO built with the favourite
     * flag cleared.
     */
    public static void playVideo(Context context, YoutubeVideoVO videoVO) {
        Intent intent = new Intent(context, MyYoutubePlayerActivity.class);
        intent.putExtra(MyYoutubePlayerActivity.KEY_TITLE, videoVO.getmTitle());
        intent.putExtra(Constants.VIDEO_ID, videoVO.getResourceId().getVideoId());
        intent.putExtra(MyYoutubePlayerActivity.KEY_YOUTUBE, getVideoFromYoutubeVideo(videoVO, false));
        context.startActivity(intent);
    }

    /**
     * Each call makes its own VideoDAO and runs inside DatabaseManager's executeQuery; the toast
     * is shown from inside that callback.
     */
    public static void addFavoriteVideo(final Context context, final VideoVO videoVO) {
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            @Override
            public void run(SQLiteDatabase db) {
                VideoDAO videoDAO = new VideoDAO();
                videoDAO.insertVideo(db, videoVO);
                Toast.makeText(context, context.getString(R.string.add_video_to_favorite), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void removeVideo(final Context context, final VideoVO videoVO) {
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {

            @Override
            public void run(SQLiteDatabase db) {
                VideoDAO videoDAO = new VideoDAO();
                videoDAO.deletedVideo(db, videoVO);
                Toast.makeText(context, context.getString(R.string.remove_video_to_favorite), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores the whole YoutubeVideoVO as JSON in videos, which getYoutubeVideoFromFavorite parses
     * back. pub_date is the time of this call, not the video's publish date.
     */
    public static VideoVO getVideoFromYoutubeVideo(YoutubeVideoVO playlistVO, boolean is_favorite) {
        VideoVO videoVO = new VideoVO();
        videoVO.setId(playlistVO.getResourceId().getVideoId());
        videoVO.setUrl(playlistVO.getResourceId().getUrl());
        videoVO.setIs_favorite(is_favorite ? 1 : 0);
        Gson gson = new Gson();
        videoVO.setVideos(gson.toJson(playlistVO));
        String dateStr = DateTimeUtil.getStringFromDate(new Date(), DateTimeUtil.DATE_FORMAT_yyyy_MM_dd_HH_mm_ss);
        videoVO.setPub_date(dateStr);

        return videoVO;
    }

    //facebook ad
    private void initialFacebookAds(View view) {

        // Skipped once both static ad flags are set, which leaves interstitialAd null so taps play
        // at once.
        if (!is_show_ads || !is_show_ads_singer) {
            interstitialAd = new InterstitialAd(getContext(), getString(R.string.facebook_full_home));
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
                    // Plays the row tapped before the ad, read from the static position.
                    playVideo(context, listVideos.get(position));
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
            interstitialAd.loadAd();
        }

        // Only a category list builds a banner. For id 0 the home banner string is read but no
        // AdView is made, so adView stays null. Any non-zero id other than PlayList.CATEGORY_MEN
        // gets the women banner.
        if (category_id == 0) {
            ads_banner = getString(R.string.facebook_banner_home);
        } else {
            if (category_id == PlayList.CATEGORY_MEN) {
                ads_banner = getString(R.string.facebook_banner_men);
            } else {
                ads_banner = getString(R.string.facebook_banner_women);
            }

            adView = new AdView(getContext(), ads_banner, AdSize.BANNER_HEIGHT_50);

            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Toast.makeText(
                            getContext(),
                            "Error: " + adError.getErrorMessage(),
                            Toast.LENGTH_LONG).show();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                    try {
                        if (!isDestroyed) {
                            // The banner becomes visible only after an ad has loaded, and not
                            // after onDestroy.
                            adView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });

            // Find the Ad Container
            LinearLayout adContainer = view.findViewById(R.id.adView);

            // Add the ad view to your activity layout
            adContainer.addView(adView);

            // Request an ad
            adView.loadAd();
        }

    }

    private void showFacebookAds() {
        // Does nothing if the ad has not loaded or has been invalidated.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            if (interstitialAd.isAdInvalidated()) {
                return;
            }
            interstitialAd.show();
        }
    }
}
