package com.rensavel.WeatherEyeAndroid.tv.app.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.model.SettingsMenuItemModel;

import java.util.List;

/**
 * This class is an adapter used for creating cardviews for the settings activity
 * It extends and array adapter and is used for populating the custom ListView with
 * items (each item is a 'card')
 */
public class SettingsMenuItemPresenter extends ArrayAdapter{

    /**
     * The context is kept for the layout inflater used in getView.
     */
    private Context context;
    /**
     * These fields hold the row from the latest getView call and are overwritten on every call, so
     * the set* helpers only act on that row.
     */
    private View viewToUse;

    /**
     * These listeners are stored but never invoked in this class.
     */
    private OnSelectedListener onSelectedListener;
    private OnClickedListener onItemClickedListener;

    public interface OnClickedListener {
        void onItemClick(AdapterView<?> parent, View view,
                                int position, long id);
    }

    public interface OnSelectedListener {
        void onSelected(Object item);
    }

    /**
     * One card item in the settings
     */
    private class ViewHolder{
        TextView titleText;
        TextView subtitleText;
        ImageView image;
        TextView imageSubText;
    }

    private ViewHolder holder;

    /**
     * Constructor for the class, stores the context
     * @param context Context of the current view
     * @param items List of data for the cards (SettingsMenuItemModel items)
     */
    public SettingsMenuItemPresenter (Context context, List items) {
        super(context, R.layout.settings_menu_item, items);
        this.context = context;
    }


    /**
     * Populate a view with the specified items based on the model of choice
     * @param position The position of the cardview in the list
     * @param convertView The view to be used
     * @param parent The list containing the items
     * @return View that contains a populated cardview
     */
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated only when there is no recycled view; a recycled row brings its
        // holder back through its tag.
        if(convertView == null) {
            viewToUse = mInflater.inflate(R.layout.settings_menu_item, null);
            holder = new ViewHolder();
            holder.titleText = (TextView) viewToUse.findViewById(R.id.settings_menu_item_title);
            holder.subtitleText = (TextView) viewToUse.findViewById(R.id.settings_menu_item_subtitle);
            holder.image= (ImageView) viewToUse.findViewById(R.id.settings_menu_item_image);
            holder.imageSubText = (TextView) viewToUse.findViewById(R.id.settings_menu_image_subText);
            viewToUse.setTag(holder);
        } else {
            viewToUse = convertView;
            holder = (ViewHolder)viewToUse.getTag();
        }

        SettingsMenuItemModel settingsMenuItemModel = (SettingsMenuItemModel) getItem(position);

        // Visibility is reset first because recycled rows keep the state of the item they last
        // showed, such as a visible image.
        setDefaultVisibility();
        setTitle(settingsMenuItemModel);
        setSubtitle(settingsMenuItemModel);
        setImage(settingsMenuItemModel);

        return viewToUse;

    }

    private void setDefaultVisibility(){
        holder.titleText.setVisibility(View.VISIBLE);
        holder.subtitleText.setVisibility(View.GONE);
        holder.image.setVisibility(View.GONE);
        holder.imageSubText.setVisibility(View.GONE);
    }

    private void setTitle(SettingsMenuItemModel item){
        // An empty label hides the title; a null label would throw here.
        if(item.getItemLabel().equals("")){
            holder.titleText.setVisibility(View.GONE);
        }else{
            holder.titleText.setText(item.getItemLabel());
            holder.titleText.setVisibility(View.VISIBLE);
        }
    }

    private void setSubtitle(SettingsMenuItemModel item){
        // An empty subtitle keeps the subtitle hidden; a null one would throw.
        if(item.getItemSubtitle().equals("")){
            holder.subtitleText.setVisibility(View.GONE);
        }else{
            holder.subtitleText.setText(item.getItemSubtitle());
            holder.subtitleText.setVisibility(View.VISIBLE);
        }
    }

    private void setImage(SettingsMenuItemModel item){
        // An image code of 0 means no image, so the image and its sub text stay hidden from the
        // reset.
        if(item.getImageViewCode() != 0){
            holder.image.setImageResource(item.getImageViewCode());
            holder.imageSubText.setText(item.getExtraText());
            holder.image.setVisibility(View.VISIBLE);
            holder.imageSubText.setVisibility(View.VISIBLE);
        }
    }

    public void setOnSelectedListener(OnSelectedListener selectedListener) {
        onSelectedListener = selectedListener;
    }

    public void setOnClickedListener(OnClickedListener clickedListener) {
        onItemClickedListener = clickedListener;
    }
}
