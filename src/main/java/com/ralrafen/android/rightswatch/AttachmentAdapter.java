/*
 * Feeds a list of Attachment objects to a list view, one row per attachment showing its file name.
 * The list passed in is stored as given, without a copy, and item ids are simply positions.
 */
package com.ralrafen.android.rightswatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrafen.android.rightswatch.lib.Attachment;

import java.util.ArrayList;

public final class AttachmentAdapter extends BaseAdapter 
{
	private LayoutInflater inflater;
	private ArrayList attachments;

    public AttachmentAdapter(Context context, ArrayList attachments)
    {
    	this.attachments = attachments;
        this.inflater = LayoutInflater.from(context);
    }

	@Override
	public final int getCount() {
		return attachments.size();
	}
	
	@Override
	public final Object getItem(int position) {
		return attachments.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		MessageRowHolder holder;
		
		// Rows are recycled: a row is inflated only when none is offered, and its TextView is kept
		// in a holder tag so reused rows skip the view lookup.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.attachment_item_layout, null);
						
			holder = new MessageRowHolder();
			holder.textView = (TextView)convertView.findViewById(R.id.text_attachment_name);
			convertView.setTag(holder);
		}
		else 
			holder = (MessageRowHolder)convertView.getTag();
		
		// Every element must be an Attachment, because the raw list is cast on read.
		holder.textView.setText(((Attachment)attachments.get(position)).fileName);
		
		return convertView;
	}
}
