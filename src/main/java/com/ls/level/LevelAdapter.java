/*
 * Supplies grid cells for a level, one ImageItemView per ImageItemVO in the given list. Cell size
 * and whether a cell shows its picture depend on the game type and the number of items.
 */
package com.ls.level;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ls.GameType;
import com.ls.view.ImageItemView;

import java.util.List;

public class LevelAdapter extends BaseAdapter {
	
	private static final String TAG = LevelAdapter.class.getName();

	private final List<ImageItemVO> items;
	
	private final Context context;
	
	private final GameType gameType; 
	
	protected LevelAdapter(final List<ImageItemVO> theItems, final Context theContext, final GameType theGameType) {
		this.items = theItems;
		this.context = theContext;
		this.gameType = theGameType;
	}
	
	public List<ImageItemVO> getAllItemsData() {
		return items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it only stays valid while the list order is unchanged.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
				
		ImageItemView imageView;
		// Only the two mathematics games with exactly four items use big cells; every other case
		// uses the view's default size.
		if((gameType == GameType.MATHEMATICS_ASSEMBLAGE || gameType == GameType.MATHEMATICS_DECOMPOSITION) && items.size() == 4) {
			imageView = new ImageItemView(context, gameType, ImageItemView.SIDE_BIG);
		}
		else {
			imageView = new ImageItemView(context, gameType);
		}
		
		// In MATHEMATICS_DECOMPOSITION cells get no image item, only their grid index.
		if(gameType != GameType.MATHEMATICS_DECOMPOSITION) {
			imageView.setImageItem(items.get(position));
		}
		imageView.setIdexInGrid(position);
		
		return imageView;
	}
}
