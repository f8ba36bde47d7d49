/*
 * Turns ListItems into list rows: each row reuses a recycled view or inflates about_item, then
 * shows the title and, according to the item's flags, the caption and icon. The adapter reads the
 * same list object the caller passed in, so entries added to it later show after
 * notifyDataSetChanged.
 */
package com.dalrotro.batterybarpro.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotro.batterybarpro.R;
import com.dalrotro.batterybarpro.type.ListItems;

import java.util.ArrayList;

public class Adapter extends ArrayAdapter<ListItems> {
	private Activity context;
    /**
     * The same list handed to the superclass; getView reads rows from it by position.
     */
    private ArrayList<ListItems> AppDataItems;
	private ImageView iconImage;
	@SuppressWarnings("unused")
	  private void Case(boolean b) {
	  }
	  
	public Adapter(Activity context, int textViewResourceId,ArrayList<ListItems> appDataItems) {
		super(context, textViewResourceId,appDataItems);
		this.context = context;
		AppDataItems = appDataItems;
	}


  @Override
  public View getView(int position, View view, final ViewGroup parent) {
  	//declare viewer
      View rowView = view;
	//assign layout
	  if(rowView == null){
  		LayoutInflater InFl = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          rowView = InFl.inflate(R.layout.about_item,null);
	  }
          //create object with current data
      ListItems list = AppDataItems.get(position);
      if (list != null) {
      	//display nodes
          TextView nameTextView = (TextView)rowView.findViewById(R.id.tv_title);
          nameTextView.setText(list.title);
          
          TextView captionTextView = (TextView)rowView.findViewById(R.id.tv_caption);
          if(list.caption_flag){
          captionTextView.setVisibility(View.VISIBLE);
          captionTextView.setText(list.caption);
          }
          else
          {
        	  // Both branches set visibility explicitly, so a recycled row that showed a caption
        	  // is reset to hidden with no blank space left.
        	  captionTextView.setVisibility(View.GONE); 
          }
          //add icon
          ImageView IconView = (ImageView)rowView.findViewById(R.id.iv_icon);
          // icon_flag has three states: null hides the icon but keeps its space, true shows
          // list.icon, false collapses the view entirely.
          if(list.icon_flag == null)
          {
        	  IconView.setVisibility(View.INVISIBLE);
          }
          else if(list.icon_flag)
          {
        	  IconView.setVisibility(View.VISIBLE);
        	  IconView.setImageResource(list.icon);
          }
          else if(!list.icon_flag)
          {
        	  IconView.setVisibility(View.GONE);
          }

          
      }

      return rowView;

    }
}
