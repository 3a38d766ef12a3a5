/*
 * Shows a list of radio channels read from an XML directory and opens the video player when a
 * channel is tapped. onCreateView first parses a cached copy of the channel XML from external
 * storage if one exists, so the list can show at once. It then starts GetDataAsyncTasksk to
 * download a fresh copy. The task reparses into mPlayBeans on a background thread and signals the
 * handler, which copies mPlayBeans into the adapter on the fragment's thread, or toasts a
 * refresh-failed message when the download does not return 1.
 */
package com.garvavia.any.shaoyang.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.DirectoryPlayBean;
import com.garvavia.any.shaoyang.data.util.DirectoryParser;
import com.garvavia.any.shaoyang.data.util.DownloadXmlTOLocal;
import com.garvavia.any.shaoyang.view.adapter.TvInfoAdapter;
import com.garvavia.any.shaoyang.view.shaoyang.VideoPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 广播直播碎片
 */
public class Live_BroadcastFragment extends Fragment {
	/**
	 * Source of the channel XML; its hashCode also names the cached file both here and in the
	 * task.
	 */
	private String path = "http://radio.example/manualXml/liveChannel/livefm.xml";
	private Context context;
	private ListView listView;
	private TvInfoAdapter adapter;
	private DirectoryParser mparser;
	private List<DirectoryPlayBean> mPlayBeans;
	/**
	 * Built in a field initializer, so messages are handled on the thread that creates the
	 * fragment. arg1 1 means mPlayBeans was replaced and must be copied into the adapter. arg1 2
	 * means show msg.obj as a long toast, so msg.obj must be set for 2.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				adapter.setList(mPlayBeans);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				Toast.makeText(context,
						msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = inflater.getContext();
		mPlayBeans = new ArrayList<DirectoryPlayBean>();
		;
		mparser = new DirectoryParser();
		View view = inflater.inflate(R.layout.live_lfragment, null);
		// The cache file is shaoyang/XML1/<hash>.xml under external storage. The hash can be
		// negative, giving a name that starts with a minus sign.
		String pathdir = Environment.getExternalStorageDirectory() + "/"
				+ "shaoyang" + "/" + "XML1" + "/" + path.hashCode() + ".xml";
		File file = new File(pathdir);
		if (file.exists()) {
			try {
				mPlayBeans = mparser.parserXml(pathdir);
			} catch (Exception e) {
				// A failed parse leaves the empty list created above, so the list starts empty
				// until the download finishes.
				e.printStackTrace();
			}

		}

		listView = (ListView) view.findViewById(R.id.lv_directory_list);
		adapter = new TvInfoAdapter(context, mPlayBeans);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);

		new GetDataAsyncTasksk().execute(path);
		return view;
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes mPlayBeans directly. The wifi play address goes into the path extra
			// and the channel name into the title extra.
			String wifi = mPlayBeans.get(position).getAndroid_play_wifi();
			String title = mPlayBeans.get(position).getName();
			Intent intent = new Intent();
			intent.putExtra("path", wifi);
			intent.putExtra("title", title);
			;
			intent.setClass(context, VideoPlayerActivity.class);
			startActivity(intent);
		}

	};

	public class GetDataAsyncTasksk extends AsyncTask<Object, Object, String> {
		@Override
		protected String doInBackground(Object... params) {
			String path = (String) params[0];
			int result = DownloadXmlTOLocal.downloadXml(path);
			// Only result 1 leads to parsing; any other value sends the refresh-failed toast. A
			// parse exception is only printed, so no message reaches the handler and the adapter
			// keeps its earlier rows.
			if (result == 1) {
				String pathdirs = Environment.getExternalStorageDirectory()
						+ "/" + "shaoyang" + "/" + "XML1" + "/"
						+ path.hashCode() + ".xml";
				try {
					mPlayBeans = mparser.parserXml(pathdirs);

					Message msg = new Message();
					msg.arg1 = 1;
					handler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				Message msg = new Message();
				msg.arg1 = 2;
				msg.obj="刷新失败";
				handler.sendMessage(msg);
			}

			return null;

		}
	}
}
