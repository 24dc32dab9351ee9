/*
 * Supplies list rows from a list of Notification objects, each row showing a message and a date.
 * getView inflates the notifications_row layout only when no recycled view is passed in, caches
 * both text views in a ViewHolder kept as the view's tag, and on every call writes the
 * notification at the given position into them, whether the view is new or reused.
 */
package info.rsr.indoInfra.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import info.rsr.indoInfra.R;
import info.rsr.indoInfra.model.Notification;

import java.util.List;

public class NotificationAdapter extends BaseAdapter {
	Context context;
	List<Notification> notifications;
	/**
	 * Overwritten on every getView call, so after a pass it holds whichever notification was bound
	 * last, not a user's choice.
	 */
	Notification selected;

	public NotificationAdapter(Context context,
			List<Notification> notifications) {

		this.context = context;
		this.notifications = notifications;

	}

	@Override
	public int getCount() {
		return notifications.size();
	}

	@Override
	public Object getItem(int position) {
		return notifications.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.notifications_row, parent,
					false);

			// well set up the ViewHolder
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.notification);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.notification_date);

			selected = notifications.get(position);

			viewHolder.title.setText(selected.getMessage().toString());
			viewHolder.date.setText(selected.getDate().toString());

			// store the holder with the view.
			convertView.setTag(viewHolder);
		} else {
			// we've just avoided calling findViewById() on resource everytime
			// just use the viewHolder
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// A recycled view may still show an older row, so both texts must be rewritten here as
			// well.
			selected = notifications.get(position);
			holder.title.setText(selected.getMessage().toString());
			holder.date.setText(selected.getDate().toString());
		}

		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView date;
	}

}
