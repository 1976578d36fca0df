package com.syvonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.syvonix.R;
import com.syvonix.interfaces.OnItemClickListener;
import com.syvonix.models.Viewers;
import com.syvonix.util.ImageTrans_CircleTransform;

import java.util.ArrayList;

/**
 * Rows of the list screens. An open row shows the name and round picture; a locked row hides who
 * it is behind a placeholder. A tap goes to the screen, which decides what follows.
 */
public class FriendsViewersAdapter extends ArrayAdapter<Viewers> {
    private final int resource;
    private final OnItemClickListener onItemClickListener;

    public FriendsViewersAdapter(Context context, int resource, ArrayList<Viewers> viewers, OnItemClickListener onItemClickListener) {
        super(context, resource, viewers);
        this.resource = resource;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        Viewers viewers = getItem(position);
        ImageView imgfriend = convertView.findViewById(R.id.imgfriend);
        TextView tvname = convertView.findViewById(R.id.tvname);
        // A recycled row may still have a picture on its way.
        Picasso.get().cancelRequest(imgfriend);
        if (viewers.isShow()) {
            tvname.setText(viewers.getName());
            Picasso.get().load(viewers.getImage()).transform(new ImageTrans_CircleTransform()).into(imgfriend);
        } else {
            tvname.setText(R.string.locked);
            imgfriend.setImageResource(R.drawable.locked);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);
            }
        });
        return convertView;
    }
}
