/*
 * Stand-in for the YouTube player fragment: it plays nothing and shows plainly which video it
 * was told to play.
 */
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider, YouTubePlayer {

	private YouTubePlayer.OnInitializedListener listener;
	private TextView screen;

	public static YouTubePlayerFragment newInstance() {
		return new YouTubePlayerFragment();
	}

	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		this.listener = listener;
		if (screen != null)
			listener.onInitializationSuccess(this, this, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		screen = new TextView(getActivity());
		screen.setText("Player stand-in");
		if (listener != null)
			listener.onInitializationSuccess(this, this, false);
		return screen;
	}

	@Override
	public void loadVideo(String videoId) {
		// Only shows the video id as text and plays nothing, unlike the real player.
		screen.setText("Player stand-in: playing video " + videoId);
	}
}
