/*
 * Shows YouTube videos as list rows from a list given through setParam, not through ArrayAdapter's
 * own storage; getCount and getItem read that field. The constructor sizes thumbnails once from
 * the screen width. Each row's option button either removes the video from favorites or opens a
 * popup to play it or add it as a favorite through VideoListFragment's static helpers. The public
 * fields isPlaying and selected let a caller highlight the playing row.
 */
package com.taldevex.khmer_ktv_v3.ui;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.taldevex.khmer_ktv_v3.R;
import com.taldevex.khmer_ktv_v3.constants.APIConstant;
import com.taldevex.khmer_ktv_v3.image_loader.ImageLoaderHelper;
import com.taldevex.khmer_ktv_v3.model.VideoVO;
import com.taldevex.khmer_ktv_v3.model.YoutubeVideoVO;
import com.taldevex.khmer_ktv_v3.tools.DateTimeUtil;

import java.util.ArrayList;
import java.util.Date;

public class VideoListAdapter extends ArrayAdapter<YoutubeVideoVO> {
	private ArrayList<YoutubeVideoVO> videos;
	private LayoutInflater mInflater;
	private int width_image;
	private int height_image;
	private Activity context;
	/* Is Favorite */
	private boolean isFavorite = false;
	/**
	 * Position drawn with the playing background and icon, only while isPlaying is true.
	 */
	public int selected = 0;

	/**
	 * Also read when a row is inflated, to hide the option button. Rows inflated earlier keep
	 * their visibility.
	 */
	public boolean isPlaying = false;

	public VideoListAdapter(Activity context) {
		super(context, R.layout.layout_video_item);
		mInflater = LayoutInflater.from(context);
		this.context = context;

		// Twice the small padding is taken as the total side margin. The width fits 2.5 thumbnails
		// across the screen, and the height keeps the aspect ratio of the APIConstant thumbnail
		// size.
		int marginLeftRight = context.getResources().getDimensionPixelSize(R.dimen.padding_small) * 2;
		this.width_image = getWidthImage(context, marginLeftRight, 2.5, 1);
		this.height_image = getHeightImage(APIConstant.WIDTH_THUMBNAIL, APIConstant.HEIGHT_THUMBNAIL, width_image);
	}

	public void setParam(ArrayList<YoutubeVideoVO> videos, boolean isFavorite) {
		this.videos = videos;
		this.isFavorite = isFavorite;
	}

	public static int getWidthImage(Activity context, int marginLeftRight, double imagesAcross, int scale) {
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The margin is subtracted as int before the double division. The result is then scaled by
		// scale.
		double width = (metrics.widthPixels - marginLeftRight) / imagesAcross * scale;
		// Example: widthPixels 1080, margin 32, imagesAcross 2.5 and scale 1 give 1048 / 2.5 =
		// 419.2, cast down to 419.
		return (int) width;
	}

	public static int getHeightImage(int width_ori, int height_ori, int new_width) {
		// Multiplying before dividing keeps integer precision, e.g. 360 * 419 / 480 = 314 (from
		// 314.25).
		return (height_ori * new_width) / width_ori;
	}

	@Override
	public int getCount() {
		return videos == null ? 0 : videos.size();
	}

	@Override
	public YoutubeVideoVO getItem(int position) {
		// Returns null when no list has been set.
		return videos == null ? null : videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_video_item, parent, false);
			holder = new ViewHolder();
			holder.tv_title = convertView.findViewById(R.id.tv_title);
			holder.imgThumbnail = convertView.findViewById(R.id.imgThumbnail);
			holder.imgOption = convertView.findViewById(R.id.imgOption);
			holder.imgNew = convertView.findViewById(R.id.imgNew);
			holder.rel_selected = convertView.findViewById(R.id.rel_selected);
			holder.rel_item = convertView.findViewById(R.id.rel_item);
			if(isPlaying){
				holder.imgOption.setVisibility(View.GONE);
			}
			holder.imgPlayer = convertView.findViewById(R.id.imgPlayer);
			holder.rel_selected = convertView.findViewById(R.id.rel_selected);
			holder.rel_selected.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height_image));

			// Every thumbnail gets the fixed size computed once in the constructor.
			RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(width_image, height_image);
			holder.imgThumbnail.setLayoutParams(mParams);
			holder.rel_selected.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height_image));

			holder.imgOption.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final YoutubeVideoVO video = (YoutubeVideoVO) v.getTag();
					// In favorites mode the button drops the row from the shown list at once, then
					// removes the stored favorite built with isFavorite false.
					if(isFavorite){
						videos.remove(video);
						notifyDataSetChanged();
						// Remove Favorite
						VideoListFragment.removeVideo(context, VideoListFragment.getVideoFromYoutubeVideo(video, false));
					}else{
						PopupMenu popup = new PopupMenu(context, v);
						MenuInflater inflater = popup.getMenuInflater();
						inflater.inflate(R.menu.menu_item_video_popup, popup.getMenu());
						// The first menu entry's title is replaced with the play_video string.
						popup.getMenu().getItem(0).setTitle(context.getString(R.string.play_video));
						//registering popup with OnMenuItemClickListener
						popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
							public boolean onMenuItemClick(MenuItem item) {
								switch (item.getItemId()) {
									case R.id.playVideo:
										// getContext() is the activity passed to the constructor.
										VideoListFragment.playVideo(getContext(), video);
										break;
									case R.id.add_favorite:
										VideoListFragment.addFavoriteVideo(getContext(), VideoListFragment.getVideoFromYoutubeVideo(video, true));
										break;
									default:
										break;
								}
								return true;
							}
						});
						popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
							@Override
							public void onDismiss(PopupMenu menu) {

							}
						});
						popup.show();
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set the background and the player icon, because a recycled row may still
		// carry the other state.
		if(isPlaying && selected == position){
			holder.rel_selected.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_list_playing));
			holder.imgPlayer.setVisibility(View.VISIBLE);
		}else{
			holder.imgPlayer.setVisibility(View.GONE);
			holder.rel_selected.setBackground(ContextCompat.getDrawable(context, R.drawable.selector));
		}

		// Only reached when getCount returned more than 0, so videos is not null here.
		YoutubeVideoVO video = videos.get(position);
		holder.rel_item.setVisibility(View.VISIBLE);
		holder.imgOption.setTag(video);
		holder.imgOption.setImageResource(isFavorite ? R.drawable.ic_remove_favorite: R.drawable.ic_overflow);
		holder.imgNew.setVisibility(video.isNew() ? View.VISIBLE : View.GONE);
		holder.tv_title.setText(video.getmTitle());
		String thumb = video.getResourceId().getThumbnail();
		ImageLoaderHelper.displayImage(thumb, holder.imgThumbnail, ImageLoaderHelper.getOptionDefault());
		return convertView;
	}

	/**
	 * Builds a VideoVO with the video id, url, the favorite flag as 1 or 0, the whole video
	 * serialised to JSON by Gson, and the current time as pub_date.
	 */
	private VideoVO getVideoFromYoutubeVideo(YoutubeVideoVO video, boolean isFavorite){
		VideoVO v = new VideoVO();
		v.setId(video.getResourceId().getVideoId());
		v.setUrl(video.getResourceId().getUrl());
		v.setIs_favorite(isFavorite ? 1 : 0);
		Gson gson = new Gson();
		String json = gson.toJson(video);
		v.setVideos(json);
		v.setPub_date(DateTimeUtil.getStringFromDate(new Date(), DateTimeUtil.DATE_FORMAT_yyyy_MM_dd_HH_mm_ss));
		return v;
	}

	/**
	 * Formats a count of seconds. Examples: 7 gives "00:07" and 45 gives "00:45". 125 gives
	 * "2:05", with minutes not zero-padded below an hour. 3725 gives "1:02:05".
	 */
	private String convertDuration(int duration) {
		if (duration >= 60) {
			int second = duration % 60;
			String min_text = (second >= 10) ? second + "" : "0" + second;
			if(second == 0){
				min_text = "00";
			}
			duration = duration / 60;
			if (duration >= 60) {
				int hours = duration / 60;
				int get_hours = duration % 60;
				String second_text = (get_hours >= 10) ? get_hours + "" : "0" + get_hours;
				return hours + ":" + (get_hours == 0 ? "00" : second_text) + ":" + min_text;
			} else {
				return duration  + ":" + min_text;
			}
		} else {
			if (duration < 10) {
				return "00:0" + duration;
			} else {
				return "00:" + duration;
			}
		}
	}

	class ViewHolder {
		ImageView imgThumbnail;
		TextView tv_duration,tv_title;
		ImageView imgOption;
		ImageView imgNew, imgPlayer;

		RelativeLayout rel_selected;
		RelativeLayout rel_item;
	}
}
