/*
 * Binds a list of Recorder items to rows that show each recording's rounded length and react to
 * taps on a delete icon and on the clip area. getView reuses rows through a ViewHolder and
 * attaches new click listeners on every bind. A delete tap posts a message to the Handler passed
 * in by the owner. A clip tap toggles playback through MediaManager and swaps the row's animation
 * drawable.
 */
package com.talvarex.creditloan.voice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvarex.creditloan.R;

import java.util.List;

public class RecorderAdapter extends ArrayAdapter<Recorder> {

	private Handler mHandler;
	private LayoutInflater inflater;
	private int mMaxItemWith;
	private int mMinItemWith;

	public RecorderAdapter(Context context, List<Recorder> datas, Handler handler) {
		// getView is overridden and inflates its own layout, so the resource id passed here is not
		// used for inflation.
		super(context, -1, datas);
		this.mHandler = handler;
		this.inflater = LayoutInflater.from(context);
		WindowManager wManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wManager.getDefaultDisplay().getMetrics(outMetrics);

		// Row width bounds are taken from screen width: on a 1080-pixel-wide screen the max is 756
		// and the min is 162 pixels.
		mMaxItemWith = (int) (outMetrics.widthPixels * 0.7f);
		mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_item_voice, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.seconds = (TextView) convertView.findViewById(R.id.recorder_time);
			viewHolder.length = convertView.findViewById(R.id.recorder_length);
			
			viewHolder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
			
			viewHolder.recorder_length = (FrameLayout) convertView.findViewById(R.id.recorder_length);
			viewHolder.id_recorder_anim = (ImageView) convertView.findViewById(R.id.id_recorder_anim);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Shows whole seconds followed by a double-quote mark, so a time of 3.6 becomes 4".
		viewHolder.seconds.setText(Math.round(getItem(position).time) + "\"");
		// A new listener is built on every bind, so its isPlaying flag starts false again whenever
		// the row is rebound.
		viewHolder.iv_del.setOnClickListener(new onItemClick(position,viewHolder.iv_del));
		viewHolder.recorder_length.setOnClickListener(new onItemClick(position,viewHolder.recorder_length,viewHolder.id_recorder_anim));
		
		return convertView;
	}

	class ViewHolder {
		TextView seconds;
		View length;
		FrameLayout recorder_length;
		ImageView id_recorder_anim;
		ImageView iv_del;
	}
	/**
	 * Shared by all listeners of this adapter; holds the last animation view started, which a
	 * pause or completion then resets.
	 */
	private View viewanim;
	class onItemClick implements View.OnClickListener {

		int index;
		ImageView view;
		FrameLayout frameLayout;
		
		public onItemClick(int position,ImageView View){
			index=position;
			view=View;
		}
		ImageView id_recorder_anim;
		public onItemClick(int index, FrameLayout recorder_length,ImageView id_recorder_anim) {
			this.index = index;
			this.frameLayout = recorder_length;
			this.id_recorder_anim = id_recorder_anim;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_del:
				// Only what = 1 is sent; no row index goes with it.
				Message msg = new Message();
				msg.what =1;
				mHandler.sendMessage(msg);
				break;
			case R.id.recorder_length:
				// isPlaying belongs to this listener object, so each bound row tracks its own
				// toggle.
				if(isPlaying){
					isPlaying = false;
			           AnimationDrawable drawable = (AnimationDrawable) viewanim.getBackground();   
			           drawable.stop();   
			           viewanim.setBackgroundResource(R.drawable.v_anim3);
			           MediaManager.pause();
				}else{
					isPlaying = true;
					viewanim =  id_recorder_anim;
					viewanim.setBackgroundResource(R.drawable.player);   
					AnimationDrawable drawable = (AnimationDrawable) viewanim.getBackground();
			           // 执行动画
			           drawable.start();
					// On completion the flag is cleared and the static frame restored, so the next
					// tap starts playback again.
					MediaManager.playSound(getItem(index).getFilePathString(), new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							isPlaying = false;
							viewanim.setBackgroundResource(R.drawable.v_anim3);
						}
					});
				}
				
				break;
			}
		}
		boolean isPlaying = false;

	}
}
