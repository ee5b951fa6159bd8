package com.cydenex.mCamView2.BrandAndModel;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydenex.mCamView2.databinding.DeviceBrandBinding;
import com.cydenex.mCamView2.databinding.DeviceModelBinding;
import com.cydenex.viewmodel.BrandAndModelViewModel;

import java.util.ArrayList;

/**
 * The rows of the brand and model picker: the brands, or the picked brand's models (with their pictures on a
 * MODEL page), as the view model's page and search text give them. Tapping a row reports the brand or model.
 */
public class BrandListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final BrandAndModelViewModel viewModel;
    private ArrayList<String> items = new ArrayList<>();

    public BrandListAdapter(BrandAndModelViewModel viewModel) {
        this.viewModel = viewModel;
        items = new ArrayList<>(viewModel.getShownItems());
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                items = new ArrayList<>(viewModel.getShownItems());
            }
        });
    }

    private boolean isBrandPage() {
        return viewModel.getSelectPageEvent().getValue() == BandModelSelectType.BRAND;
    }

    @Override
    public int getItemViewType(int position) {
        return isBrandPage() ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return viewType == 0 ? new BrandHolder(DeviceBrandBinding.inflate(inflater, parent, false))
                : new ModelHolder(DeviceModelBinding.inflate(inflater, parent, false));
    }

    static class BrandHolder extends RecyclerView.ViewHolder {
        final DeviceBrandBinding binding;

        BrandHolder(DeviceBrandBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static class ModelHolder extends RecyclerView.ViewHolder {
        final DeviceModelBinding binding;

        ModelHolder(DeviceModelBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String name = items.get(position);
        if (holder instanceof BrandHolder) {
            ((BrandHolder) holder).binding.brandName.setText(name);
            holder.itemView.setOnClickListener(view -> viewModel.getSelectBrandEvent().setValue(name));
        } else {
            DeviceModelBinding binding = ((ModelHolder) holder).binding;
            binding.modelName.setText(name);
            int picture = 0;
            if (viewModel.getSelectPageEvent().getValue() == BandModelSelectType.MODEL) {
                picture = holder.itemView.getResources().getIdentifier(viewModel.getModelPictureName(name), "drawable",
                        holder.itemView.getContext().getPackageName());
            }
            binding.modelPicture.setImageResource(picture);
            holder.itemView.setOnClickListener(view -> viewModel.getSelectModelEvent().setValue(name));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
