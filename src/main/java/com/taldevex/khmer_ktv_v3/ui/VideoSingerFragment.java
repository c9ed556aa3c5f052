/*
 * Shows the playlists of one category as a list with a search box, and opens VideoListActivity for
 * the tapped playlist. Each change to the search text reruns the category query with that text.
 * The result is stored in playLists, which setContentView hands to the inner CategoryAdapter
 * together with the index of the playlist to highlight. setParam must come before
 * onActivityCreated, and category_id is kept across recreation through the saved Bundle. The
 * search box is hidden while the formatted current time sorts at or before static_time.
 */
package com.taldevex.khmer_ktv_v3.ui;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.taldevex.khmer_ktv_v3.BaseFragment;
import com.taldevex.khmer_ktv_v3.R;
import com.taldevex.khmer_ktv_v3.database.PlaylistDAO;
import com.taldevex.khmer_ktv_v3.database.tools.DatabaseManager;
import com.taldevex.khmer_ktv_v3.database.tools.QueryExecutor;
import com.taldevex.khmer_ktv_v3.model.PlayList;
import com.taldevex.khmer_ktv_v3.tools.DateTimeUtil;
import com.taldevex.khmer_ktv_v3.tools.UIUtils;

import java.util.ArrayList;

public class VideoSingerFragment extends BaseFragment implements AbsListView.OnScrollListener {

    ListView lvVideoCate;
    /**
     * Latest query result, replaced as a whole on every query; row clicks index straight into it,
     * so it must be the same list the adapter is showing.
     */
    ArrayList<PlayList> playLists;
    private CategoryAdapter adapter;
    private HomeFragment parentFragment;
    private PlayList playList;
    /**
     * Row to highlight and scroll to; -1 when no playlist matches, so no row gets the highlight
     * colour.
     */
    private int selectedPosition=0;
    private int category_id =1;
    /**
     * Current filter text; it outlives the view, so onCreateView can put it back into a recreated
     * search box.
     */
    private String search ="";
    private SearchView search_view;

    /**
     * Compared as a plain string, which follows time order only while both strings share the same
     * fixed-width, year-first layout.
     */
    public static String static_time = "2018-02-06 01:00:00";

    public static VideoSingerFragment newInstance() {
        VideoSingerFragment videoSingerFragment = new VideoSingerFragment();
        return videoSingerFragment;
    }

    /**
     * Call before onActivityCreated, which runs the first query with category_id; otherwise the
     * default of 1 is used. A recreated instance gets category_id back from its saved Bundle.
     */
    public void setParam(HomeFragment parentFragment, int category_id) {
        this.parentFragment = parentFragment;
        this.category_id = category_id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved value wins over one set by setParam; the default argument keeps the current
        // value when the key is absent.
        if (savedInstanceState != null) {
            category_id = savedInstanceState.getInt("category_id", category_id);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("category_id", category_id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_category, container, false);
        lvVideoCate = view.findViewById(R.id.lvVideoCate);
        search_view = view.findViewById(R.id.search_view);
        search_view.setQueryHint(getString(R.string.search_category_singer));

        // Restores text typed before the view was destroyed, expanding and focusing the box so the
        // user can go on typing.
        if(search!=null && search.trim().length() > 0){
            search_view.setQuery( search, false);
            search_view.setFocusable(true);
            search_view.setIconified(false);
            search_view.requestFocusFromTouch();
        }

        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling; filtering
                // already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Stored before the query so the executor reads the new text; setContentView reads
                // playLists as soon as executeQuery returns.
                search = newText;
                DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                    @Override
                    public void run(SQLiteDatabase database) {
                        playLists = new PlaylistDAO().getPlaylistByCategory(database, category_id, search);
                    }
                });

                setContentView();

                return false;
            }
        });

        return view;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
         // Any change of scroll state hides the keyboard, so the list is not covered while the
         // user browses.
         UIUtils.dismissKeyboard(search_view);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        lvVideoCate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes playLists directly, in the same order getView uses to draw
                // rows.
                openVideoList(playLists.get(position));
            }
        });
        lvVideoCate.setOnScrollListener(this);

        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase database) {
                // First load with an empty search unless text was restored, so the query is
                // filtered only by category_id.
                playLists = new PlaylistDAO().getPlaylistByCategory(database, category_id, search);
            }
        });

        setContentView();
        setContentView();

        String time_now = DateTimeUtil.getTimeNow(DateTimeUtil.DATE_FORMAT_yyyy_MM_dd_HH_mm_ss);
        // A negative or zero result means the current time is not after static_time, and the
        // search box stays hidden.
        int result = time_now.compareTo(static_time);

        if(result <= 0){
            search_view.setVisibility(View.GONE);
        }
    }


    private void openVideoList(PlayList playList) {

        Intent intent = new Intent(getContext(), VideoListActivity.class);
        intent.putExtra(VideoListActivity.KEY_PLAYLIST, playList);
        startActivity(intent);

    }

    private void setContentView() {
        // Recomputed on every refresh because a new search can move or drop the remembered
        // playlist.
        selectedPosition = getSelectedPosition(playLists, playList);
        // A view rebuilt while this fragment lives on has a list without an adapter.
        if (adapter == null || lvVideoCate.getAdapter() == null) {
            adapter = new CategoryAdapter(getActivity());
            adapter.setParam(playLists, selectedPosition);
            lvVideoCate.setAdapter(adapter);
        } else {
            adapter.setParam(playLists, selectedPosition);
            adapter.notifyDataSetChanged();
        }

        // The scroll runs 500 ms later on the list's message queue, after the adapter change has
        // been posted.
        lvVideoCate.postDelayed(new Runnable() {
            @Override
            public void run() {
                lvVideoCate.setSelection(selectedPosition);
            }
        }, 500);
    }

    /**
     * Linear search by id: for ids [4, 7, 9] and a playlist with id 7 it returns 1; null inputs or
     * no match give -1.
     */
    private int getSelectedPosition(ArrayList<PlayList> playLists, PlayList playList) {

        if (playList == null || playLists == null)
            return -1;

        for (int index = 0; index < playLists.size(); index++) {
            if (playList.getId() == playLists.get(index).getId())
                return index;
        }

        return -1;
    }


    /**
     * Binds playlists to rows, colouring the title at selectedPosition with bg_actionbar and the
     * other titles with black_25; it keeps the list reference passed in setParam.
     */
    class CategoryAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;
        private ArrayList<PlayList> playLists;
        private int selectedPosition = 0;

        public CategoryAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
            this.mContext = context;
        }

        public void setParam(ArrayList<PlayList> playLists, int selectedPosition) {
            this.playLists = playLists;
            this.selectedPosition = selectedPosition;
        }

        @Override
        public int getCount() {
            return playLists != null ? playLists.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // With no list it returns an empty string rather than null.
            return playLists != null ? playLists.get(position) : "";
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the click handler relies on position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a row is inflated only when none is offered, and its ViewHolder
            // rides on the view tag so later binds skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.layout_category_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PlayList playList = playLists.get(position);

            // Both branches set a colour because a recycled row may still carry the highlight from
            // another position.
            if (selectedPosition == position) {
                // API 23 and later use the theme-aware getColor; older versions only have the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.tvTitle.setTextColor(getResources().getColor(R.color.bg_actionbar, mContext.getTheme()));
                } else {
                    holder.tvTitle.setTextColor(getResources().getColor(R.color.bg_actionbar));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.tvTitle.setTextColor(getResources().getColor(R.color.black_25, mContext.getTheme()));
                } else {
                    holder.tvTitle.setTextColor(getResources().getColor(R.color.black_25));
                }
            }

            holder.imgThumbnail.setImageResource(playList.getRes());
            holder.tvTitle.setText(playList.getName());

            return convertView;
        }

        class ViewHolder {
            TextView tvTitle;
            ImageView imgThumbnail;

            public ViewHolder(View view) {
                tvTitle = view.findViewById(R.id.tvTitle);
                imgThumbnail = view.findViewById(R.id.imgThumbnail);
            }
        }

    }


}
