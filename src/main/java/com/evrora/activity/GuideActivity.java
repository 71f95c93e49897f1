/*
 * Lists guide entries in a vertical RecyclerView filled by GuideAdapter, with the base activity's
 * toolbar turned on.
 */
package com.evrora.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import com.evrora.R;
import com.evrora.adapter.GuideAdapter;
import com.evrora.base.BaseActivity;
import com.evrora.databinding.RecyclerLayoutBinding;

public class GuideActivity extends BaseActivity<RecyclerLayoutBinding>{

    public static void start(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        // No task flag is added, so the context passed in is expected to be an Activity.
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes never resize the list itself, so it can skip a
        // full relayout when items change.
        binding.recyclerView.setHasFixedSize(true);
        GuideAdapter adapter = new GuideAdapter(this);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }
}
