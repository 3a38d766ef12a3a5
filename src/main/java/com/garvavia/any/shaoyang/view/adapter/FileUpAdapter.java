/*
 * Displays upload tasks as rows showing a title, a progress bar, and a status label chosen from
 * the task's status code. The adapter holds the caller's list itself rather than a copy, so
 * changes to that list appear once the adapter is notified. Row views are reused through a
 * ViewHolder kept in the view tag.
 */
package com.garvavia.any.shaoyang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvavia.any.shaoyang.R;
import com.garvavia.any.shaoyang.data.bean.TaskInfo;

import java.util.List;

public class FileUpAdapter extends BaseAdapter {

	private List<TaskInfo> list = null;
	private LayoutInflater inflater = null;

	public FileUpAdapter(Context context, List<TaskInfo> list) {
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids shift when tasks are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fileup_item, null);
			holder = new ViewHolder();

			holder.title = (TextView) convertView.findViewById(R.id.titleTv);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressbar);
			holder.state = (TextView) convertView.findViewById(R.id.stateTv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		TaskInfo item = list.get(position);

		holder.title.setText(item.getTask_title());

		// An empty task length leaves the bar's max unchanged, which on a reused view is the
		// previous task's max. Otherwise the text must parse as an integer. For example, a length
		// of "2048" with an upsize of "1024" shows the bar half full.
		if (!"".equals(item.getTask_length())) {

			holder.progressBar.setMax(new Integer(item.getTask_length()));
		}

		// The upsize must also parse as an integer, since non-numeric or empty text throws
		// NumberFormatException.
		holder.progressBar.setProgress(new Integer(item.getTask_upsize()));

		// Status codes: -1 creating, 1 uploading, 2 paused, 3 finished, 4 failed. Any other code
		// sets no text, so a recycled row keeps its previous label.
		switch (item.getTask_statu()) {
		case -1:
			holder.state.setText("正在创建...");
			break;

		case 1:
			holder.state.setText("正在上传...");
			break;

		case 2:
			holder.state.setText("暂停");
			break;

		case 3:
			holder.state.setText("上传完成");
			break;

		case 4:
			holder.state.setText("上传失败，请重新上传");
			break;
		default:
			break;
		}

		return convertView;
	}

	public List<TaskInfo> getList() {
		return list;
	}

	public void setList(List<TaskInfo> list) {
		this.list = list;
	}

	public class ViewHolder {
		private TextView title;
		private ProgressBar progressBar;
		private TextView state;
	}
}
