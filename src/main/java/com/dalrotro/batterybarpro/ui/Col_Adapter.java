/*
 * Renders color levels as list rows, read in list order: each row names the band from the previous
 * item's caption up to its own, shows the color as a hex code and paints it as a swatch
 * background. The public rem_flag switches every row's caption to a removal prompt, so its owner
 * sets it and refreshes the list to enter or leave removal mode.
 */
package com.dalrotro.batterybarpro.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrotro.batterybarpro.R;
import com.dalrotro.batterybarpro.type.ColorItems;

import java.util.List;

@SuppressLint("WrongViewCast")
public class Col_Adapter extends ArrayAdapter<ColorItems> {
	private ImageView iconImage;
	/**
	 * When true, every caption becomes a removal prompt regardless of each item's caption_flag.
	 */
	public Boolean rem_flag = false;
	@SuppressWarnings("unused")
	  private void Case(boolean b) {
	  }
	private Activity context;
	private List<ColorItems> AppDataItems;
	
	public Col_Adapter(Activity context, int textViewResourceId,List<ColorItems> itemsList) {
		super(context, textViewResourceId,itemsList);
		this.context = context;
		AppDataItems = itemsList;
	}


  @Override
  public View getView(int position, View view, final ViewGroup parent) {
  	//declare viewer
      View rowView = view;
	//assign layout
	  if(rowView == null){
		  
  		LayoutInflater InFl = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  		rowView = InFl.inflate(R.layout.color_item,null);
  		
  	}
      //create object with current data
  	  ColorItems list = AppDataItems.get(position);
  	  // The first row's band starts at 0; e.g. captions 20 and 50 give rows "Color Between 0% &
  	  // 20%" and "Color Between 20% & 50%".
  	  int caption_last = 0;
  	//lower bound comes from the previous level
  	if(position > 0 && position < AppDataItems.size())
  	{
  		caption_last = AppDataItems.get(position - 1).caption;
  	}
      
      if (list != null) {
      	//display nodes
          TextView nameTextView = (TextView)rowView.findViewById(R.id.tv_title);
          nameTextView.setText("Color Between " + caption_last + "% & " + list.caption + "%");
          TextView captionTextView = (TextView)rowView.findViewById(R.id.tv_caption);
          if(!rem_flag)
          {
	          if(list.caption_flag){
	          captionTextView.setVisibility(View.VISIBLE);
	          // %X prints the ARGB int in upper-case hex as unsigned, so an opaque red 0xFFFF0000
	          // shows as #FFFF0000.
	          captionTextView.setText(String.format("#%X", list.color) + " Click to Edit");
	          }
	          else
	          {
	        	  captionTextView.setVisibility(View.GONE); 
	          }
          }
          else
          {
        	  // Visibility is forced back on, because a caption hidden by caption_flag on a
        	  // recycled row would otherwise stay GONE.
        	  captionTextView.setVisibility(View.VISIBLE);
	          captionTextView.setText("Click to remove this level");
          }

         
          //add color swatch
          LinearLayout color = (LinearLayout) rowView.findViewById(R.id.iv_icon);
          color.setBackgroundColor(list.color);
      }

      return rowView;

    }

}
