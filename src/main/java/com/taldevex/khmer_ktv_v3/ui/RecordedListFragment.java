/*
 * Lists the saved recordings for one video id and plays a tapped recording with MediaPlayer. Each
 * onResume reloads the list from the local database on a background task, and setContentView hands
 * it to the inner adapter. The fields item_playing, mPlayer and playingView are shared by every
 * method. onItemClick switches between startPlaying and stopPlaying. updatePlayingItemView and
 * updatedLastPlayingItemView swap a visible row between the remove icon and the playing animation.
 * The adapter's delete button removes a row from the database and the list, and shifts the playing
 * index to match. onPause and onDestroy stop playback and restore the last row's look.
 */
package com.taldevex.khmer_ktv_v3.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldevex.khmer_ktv_v3.BaseFragment;
import com.taldevex.khmer_ktv_v3.R;
import com.taldevex.khmer_ktv_v3.database.RecordedDAO;
import com.taldevex.khmer_ktv_v3.database.tools.DatabaseManager;
import com.taldevex.khmer_ktv_v3.database.tools.QueryExecutor;
import com.taldevex.khmer_ktv_v3.model.Recorded;
import com.taldevex.khmer_ktv_v3.tools.DateTimeUtil;
import com.taldevex.khmer_ktv_v3.tools.DebugUtil;

import java.io.IOException;
import java.util.ArrayList;

public class RecordedListFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    private ListView lvItemRecorded;
    private ArrayList<Recorded> recordeds;
    private RecordedAdapter adapter;
    /**
     * Set in onDestroy so that setContentView, which the load task's onPostExecute may call late,
     * no longer touches the views.
     */
    private boolean isDestroyed = false;
    /**
     * Must be set through setParam before onResume, because the load task queries recordings by
     * this id.
     */
    private String youtube_id;
    TextView tvNoData;
    /**
     * List position of the recording now playing, or -1 when none plays; stopPlaying and the
     * completion listener reset it.
     */
    private int item_playing = -1;
    private MediaPlayer mPlayer = null;
    /**
     * Row view that last got the playing look. After scrolling it may be a recycled row showing
     * another position, which getView corrects.
     */
    private View playingView;

    public static RecordedListFragment newInstance() {
        RecordedListFragment fragment = new RecordedListFragment();
        return fragment;
    }
    public void setParam(String youtube_id){
        this.youtube_id = youtube_id;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list reflects deletions or new recordings made elsewhere;
        // the views update in onPostExecute.
        new LoadDataLocalTask().execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlaying();
        // stopPlaying only releases the player, so the row that showed the animation must be put
        // back to its idle look here.
        updatedLastPlayingItemView(playingView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        stopPlaying();
        updatedLastPlayingItemView(playingView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recorded_list, container, false);
        initialView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialObject();
        // On recreation, recordeds is still null at this point, so the empty-state text shows
        // until the load task started in onResume finishes.
        if(savedInstanceState!=null){
            setContentView();
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the playing row again stops it, e.g. item_playing 2 and tap 2 gives -1. Tapping
        // another row, e.g. 4, stops the old player and starts row 4.
        if(item_playing == position) {
            item_playing = -1;
            stopPlaying();
            updatedLastPlayingItemView(playingView);
        }else {
            // stopPlaying resets item_playing to -1, so the new position must be assigned after
            // it, not before.
            stopPlaying();
            item_playing = position;
            startPlaying(recordeds.get(position).getUrl());
            // mPlayer is null when prepare failed and stopPlaying cleared it, which also reset
            // item_playing to -1; then no row is animated.
            if (mPlayer != null) {
                updatePlayingItemView(position);
            }
        }
    }

    private void startPlaying(String url) {
        mPlayer = new MediaPlayer();
        try {
            // The stored url is a path relative to the external directory returned by
            // MyYoutubePlayerActivity.
            mPlayer.setDataSource(MyYoutubePlayerActivity.getDirExternal()+url);
            // On natural end, only the index and the row look are reset; mPlayer stays set until
            // the next stopPlaying call releases it.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    item_playing = -1;
                    updatedLastPlayingItemView(playingView);
                }
            });
            // prepare() runs synchronously on the calling thread. On IOException the failure is
            // logged and the player released, so nothing counts as playing.
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            DebugUtil.logInfo(new Exception(), "prepare() failed");
            stopPlaying();
        }
    }

    /**
     * Does nothing when no player exists; item_playing is reset only when a player was actually
     * released.
     */
    private void stopPlaying() {
        if(mPlayer!=null) {
            mPlayer.release();
            mPlayer = null;
            item_playing = -1;
        }
    }
    /**
     * Initial View
     *
     * @param view
     */
    private void initialView(View view) {
        lvItemRecorded = view.findViewById(R.id.lvItemRecorded);
        lvItemRecorded.setOnItemClickListener(this);
        tvNoData = view.findViewById(R.id.tvNoData);
    }

    /**
     * Initial Object
     */
    private void initialObject() {
        adapter = new RecordedAdapter(getActivity());
        lvItemRecorded.setAdapter(adapter);
    }

    /**
     * Update Content View
     */
    private void setContentView() {
        if(!isDestroyed) {
            if (adapter != null) {
                adapter.setParam(recordeds, item_playing);
                adapter.notifyDataSetChanged();
            }
            if (recordeds != null && recordeds.size() != 0) {
                tvNoData.setVisibility(View.GONE);
            }else {
                tvNoData.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Update Playing Item View Background
     */
    private void updatePlayingItemView(final int selectedItem) {
        updatedLastPlayingItemView(playingView);
        // getChildAt counts only visible rows, e.g. first visible 5 and selected 7 give child 2. A
        // position off screen yields null and no animation.
        int firstPosition = lvItemRecorded.getFirstVisiblePosition();
        // Child index of the wanted position among the visible rows
        int wantedChild = selectedItem - firstPosition;
        playingView = lvItemRecorded.getChildAt(wantedChild);
        if(playingView != null) {
            ImageView imgRemove = playingView.findViewById(R.id.img_remove);
            imgRemove.setVisibility(View.INVISIBLE);
            final ImageView animImageView = playingView.findViewById(R.id.img_playing_animate);
            animImageView.setBackgroundResource(R.drawable.animate_playing);
            // Posting defers start() to the view's message queue, after the new background
            // drawable has been set on the view.
            animImageView.post(new Runnable() {
                public void run() {
                    ((AnimationDrawable) animImageView.getBackground()).start();
                }
            });
        }
    }
    /**
     * Update Last Playing Item View Background
     */
    private void updatedLastPlayingItemView(View lastPlayingView){
        if(lastPlayingView!=null){
            ImageView imgRemove = lastPlayingView.findViewById(R.id.img_remove);
            imgRemove.setVisibility(View.VISIBLE);
            ImageView animImageView = lastPlayingView.findViewById(R.id.img_playing_animate);
            // Replacing the animation background with the transparent colour removes the running
            // frames from the row.
            animImageView.setBackgroundResource(R.color.transparent);
        }
    }
    /**
     * Recorded Adapter
     */
    class RecordedAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<Recorded> recordeds;
        private int selectedPosition = 0;
        private Context mContext;

        /* init adapter */
        public RecordedAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
            this.mContext = context;
        }

        /* Update Data Adapter */
        public void setParam(ArrayList<Recorded> recordeds, int selectedPosition) {
            this.recordeds = recordeds;
            this.selectedPosition = selectedPosition;
        }

        /* get item Adapter */
        @Override
        public Object getItem(int position) {
            // Returns an empty string instead of a Recorded when no list has been set.
            return (recordeds != null) ? recordeds.get(position) : "";
        }


        /* get count item Adapter */
        @Override
        public int getCount() {
            return (recordeds != null) ? recordeds.size() : 0;
        }

        /* get Item id */
        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the list relies on positions, not ids.
            return 0;
        }

        /* get view */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            if (view == null) {
                view = mInflater.inflate(R.layout.layout_recorded_item, parent, false);
                holder = new ViewHolder(view);
                // The listener is attached once per inflated row. It reads the Recorded from the
                // tag that each getView call refreshes, so a recycled row deletes the recording it
                // now shows.
                holder.img_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Recorded recorded = (Recorded) view.getTag();
                        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                            @Override
                            public void run(SQLiteDatabase database) {
                                new RecordedDAO().deletedRecorded(database, recorded);
                            }
                        });
                        // Deleting the recording that plays stops it; deleting one above it moves
                        // its row up.
                        int index = recordeds.indexOf(recorded);
                        // recordeds is the adapter's field, the same list object the fragment
                        // holds. For example, with item_playing 3, deleting index 1 gives 2 and
                        // keeps the same recording marked as playing.
                        if (index == item_playing) {
                            stopPlaying();
                            updatedLastPlayingItemView(playingView);
                        } else if (index < item_playing) {
                            item_playing--;
                        }
                        recordeds.remove(recorded);
                        notifyDataSetChanged();
                        Toast.makeText(mContext, getString(R.string.deleted_recorded)+recorded.getTitle(), Toast.LENGTH_SHORT).show();
                    }
                });
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Recorded recorded = recordeds.get(position);
            holder.tvDuration.setText(DateTimeUtil.getHourMinuteSecond(recorded.getDuration()));
            holder.tvTitle.setText(recorded.getTitle());
            // The stored creation time is parsed with DATE_FORMAT_yyyy_MM_dd_HH_mm_ss and shown
            // again with DATE_FORMAT_ddMMyyyyHHmmss after the record_date label.
            holder.tvCreated.setText(mContext.getString(R.string.record_date)+DateTimeUtil.getDateToString(DateTimeUtil.getStringToDate(DateTimeUtil.DATE_FORMAT_yyyy_MM_dd_HH_mm_ss, recorded.getCreated()), DateTimeUtil.DATE_FORMAT_ddMMyyyyHHmmss));
            holder.img_remove.setTag(recorded);
            // A recycled row that showed a recording playing is shown idle again.
            if (view == playingView && position != item_playing) {
                updatedLastPlayingItemView(view);
            }
            return view;
        }

        /* Row view holder */
        class ViewHolder {
            TextView tvDuration;
            ImageView img_disc;
            TextView tvTitle;
            TextView tvCreated;
            ImageView img_remove;
            public ViewHolder(View view) {
                tvDuration = view.findViewById(R.id.tvDuration);
                img_disc = view.findViewById(R.id.img_disc);
                tvTitle = view.findViewById(R.id.tvTitle);
                tvCreated = view.findViewById(R.id.tvCreated);
                img_remove = view.findViewById(R.id.img_remove);
            }
        }
    }
    /**
     * doInBackground assigns the fragment's recordeds off the UI thread. onPostExecute then runs
     * on the UI thread and pushes that list into the adapter.
     */
    class LoadDataLocalTask extends AsyncTask<Void, Void, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(Void... voids) {
            DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                @Override
                public void run(SQLiteDatabase database) {
                    recordeds = new RecordedDAO().getRecordeds(database, youtube_id);
                }
            });

            // The String result carries nothing; onPostExecute only uses completion as its signal.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            setContentView();
        }
    }
}
