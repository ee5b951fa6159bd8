/*
 * Shows Z-Wave groups in a ListView, one data-bound row per GroupInfo, each with a round
 * thumbnail. Rows come from the list passed to update(), not from the collection given to the
 * constructor, so the count stays zero until update() runs. getView binds the group, the editing
 * flag and the view model, then setImagePicture asks the view model for the group's custom image
 * path. That image is decoded, scaled to the default icon's size, cut into a circle by
 * getCircleBitmap and cached. The view model must be set before any row is drawn, because the
 * image lookup goes through it.
 */
package com.cydenex.mCamView2.group;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;

import androidx.databinding.DataBindingUtil;

import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.ZwaveGroupItemUiBinding;
import com.cydenex.viewmodel.models.group.GroupInfo;

import io.realm.OrderedRealmCollection;
import io.realm.RealmBaseAdapter;
import io.realm.RealmResults;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ZwaveGroupAdapter extends RealmBaseAdapter<GroupInfo> implements ListAdapter {

    private static final String TAG = "ZwaveGroupAdapter";

    /**
     * Backs getCount and getItem; while it is null the adapter reports zero rows.
     */
    private RealmResults<GroupInfo> list = null;
    private boolean editingMode = false;
    private ZwaveGroupViewModel viewModel = null;
    private final LayoutInflater inflater;
    /**
     * Caches round thumbnails under the group id followed by the image path, so a new path for the
     * same group gets its own entry; entries are only ever added.
     */
    Map<String, Bitmap> image_bitmap_map = new HashMap<>();
    /**
     * Default icon; its width and height are the target size of every custom thumbnail.
     */
    Bitmap mIcon1;

    public ZwaveGroupAdapter(Context context, OrderedRealmCollection<GroupInfo> data) {
        super(data);
        inflater = LayoutInflater.from(context);
        getListIconImageSize(context);
    }

    public void update(RealmResults<GroupInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setEditingMode(boolean isEditingMode) {
        this.editingMode = isEditingMode;
        notifyDataSetChanged();
    }

    public void setViewModel(ZwaveGroupViewModel viewModel) {
        this.viewModel = viewModel;
        notifyDataSetChanged();
    }
    private ZwaveGroupItemUiBinding getBinding(
            final View convertView,
            final ViewGroup parent
    ) {
        // A null convertView needs a fresh inflate; otherwise the row was inflated here before, so
        // its binding is read back from the view.
        return (convertView == null)
                ? ZwaveGroupItemUiBinding.inflate(inflater, parent, false)
                : DataBindingUtil.getBinding(convertView);
    }
    @Override
    public int getCount() {
        return (list == null) ? 0 : list.size();
    }
    @Override
    public GroupInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not tied to a group and shift when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ZwaveGroupItemUiBinding binding = getBinding(convertView, parent);

        Typeface custom_font = Typeface.createFromAsset(binding.zwaveGroupName.getContext().getAssets(),  "fonts/HELVETICANEUELTPRO-TH.ttf");
        binding.zwaveGroupName.setTypeface(custom_font);

        binding.setGroupInfo(list.get(position));
        binding.setEditing(editingMode);
        binding.setViewModel(viewModel);
        setImagePicture(binding.zwaveInfoIcon,list.get(position));

        return binding.getRoot();
    }

    private void getListIconImageSize (Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPurgeable = true;
        mIcon1 = BitmapFactory.decodeResource(context.getResources(),R.drawable.zwave_group_info,options);
    }


    private void setImagePicture(ImageView icon,GroupInfo groupInfo) {
        String imagePath = viewModel.getCustomImage(viewModel.getCurrentCameraDataFromRealm().camId, groupInfo.getGroup_id(),1);
        Bitmap currentImage = null;
        Log.e("Robin", "imagePath:" + imagePath);
        if (imagePath != null && !imagePath.equals("") && imagePath.length() > 0) {
            currentImage = image_bitmap_map.get(groupInfo.getGroup_id() + imagePath);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPurgeable = true;
            // inScaled false decodes at the file's own pixel size and leaves all resizing to
            // createScaledBitmap.
            options.inScaled = false;

            // Decode, crop and cache the image the first time it is loaded
            File f = new File(imagePath) ;
            if (f.exists() && currentImage == null) {

                try {
                    currentImage = BitmapFactory.decodeFile(imagePath, options);
                    if (currentImage == null) {
                        icon.setImageBitmap(mIcon1);
                        return;
                    }
                    // Aspect ratio is not kept: if the default icon were 96x96, a 1920x1080 photo
                    // would become 96x96. The circle crop below would then give a true circle.
                    Bitmap sliced_map = Bitmap.createScaledBitmap(currentImage, mIcon1.getWidth(), mIcon1.getHeight(), true);
                    Bitmap bitmap = getCircleBitmap(sliced_map);
                    icon.setImageBitmap(bitmap);
                    image_bitmap_map.put(groupInfo.getGroup_id() + imagePath, bitmap);
                } catch (OutOfMemoryError e) {
                    // On OutOfMemoryError the default drawable is set as the background rather
                    // than the image, and nothing is cached, so the decode is tried again on the
                    // next draw.
                    icon.setBackgroundResource(R.drawable.zwave_group_info);
                }

            }
            else {
                // Reached when a cached bitmap exists or the file is absent; with neither,
                // currentImage is still null here.
                icon.setImageBitmap(currentImage);
            }
        }
        else {
            icon.setImageBitmap(mIcon1);
        }
    }

    /**
     * Paints an opaque oval on a transparent ARGB_8888 bitmap of the same size, then draws the
     * source with SRC_IN so only pixels over the oval survive. The red colour only makes the mask
     * opaque and never shows; a square input gives a circle, a non-square one an ellipse.
     */
    private Bitmap getCircleBitmap(Bitmap bitmap) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final int color = Color.RED;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }


}
