/*
 * Fills one list row per food item with its name, attributes, quantity, price and picture. The
 * list and context are held by reference and read on each call. getView builds a new row for every
 * position and does not reuse the recycled view passed in.
 */
package cn.norsafen.distributioncentre.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norsafen.distributioncentre.R;
import cn.norsafen.distributioncentre.order.bean.newest.FoodListInfoV;
import cn.norsafen.distributioncentre.util.DataUtil;
import cn.norsafen.distributioncentre.util.PicUtil;

import java.util.List;

public class FoodAdapter extends BaseAdapter {

    private List<FoodListInfoV> mFoodListList;
    private Context mContext;

    /**
     * Keeps the caller's list itself, so later changes to that list show after the list view
     * refreshes.
     */
    public FoodAdapter(List<FoodListInfoV> foodList, Context context) {
        this.mFoodListList = foodList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mFoodListList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFoodListList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Inflates a new row on every call and ignores the recycled view, so scrolling builds a
        // fresh view each time.
        View includeView = LayoutInflater.from(mContext).inflate(R.layout.layout_food_item, viewGroup, false);
        ImageView imageFood = includeView.findViewById(R.id.image_food);
        TextView textFoodName = includeView.findViewById(R.id.text_food_name);
        TextView textFoodStands = includeView.findViewById(R.id.text_food_stands);
        TextView textFoodCount = includeView.findViewById(R.id.text_food_count);
        TextView textFoodPrice = includeView.findViewById(R.id.text_food_price);

        FoodListInfoV foodInfo = mFoodListList.get(position);
        textFoodName.setText(foodInfo.getFoodName());
        textFoodStands.setText(foodInfo.getAttr());
        // The quantity is prefixed with "X", so an amount of 3 shows "X3".
        textFoodCount.setText("X" + foodInfo.getAmount());
        textFoodPrice.setText("¥ " +DataUtil.formatPrice(foodInfo.getFoodPrice()));

        // Fills the store_pic_format string with "110" and "90" and appends it to the picture
        // address before Glide loads it.
        String foodPic = foodInfo.getFoodPic() + String.format(mContext.getString(R.string.store_pic_format), "110", "90");
        PicUtil.loadFoodPicByGlide(mContext, foodPic, imageFood);
        return includeView;
    }
}
