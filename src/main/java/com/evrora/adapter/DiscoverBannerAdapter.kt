/*
 * Binds discover banner entries into rows with a blurred image loaded through Glide, a shimmer
 * while it loads, a scrolling title and a status line, and opens the entry's URL in WebActivity on
 * tap. bindItem resets the loading state on every bind, then Glide's listener moves it to failed
 * or finished, and the entry stored as a view tag links each row to OnClick.
 */
package com.evrora.adapter

import android.content.Context
import android.databinding.ViewDataBinding
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evrora.R
import com.evrora.activity.WebActivity
import com.evrora.base.BaseRecyclerAdapter
import com.evrora.databinding.BlurShimmerBinding
import com.evrora.entry.DiscoverEntry

class DiscoverBannerAdapter(mContext: Context?, dataList: List<DiscoverEntry>?) : BaseRecyclerAdapter<DiscoverEntry, ViewDataBinding>(mContext, dataList) {
    override fun getItemLayoutId(): Int {
        return R.layout.discover_banner_item
    }

    override fun OnClick(v: View?) {
        if (v?.id == R.id.item_layout){
            // The clicked view's tag must hold the DiscoverEntry that bindItem stores on the
            // container, or the cast throws ClassCastException.
            val entry = v?.tag as DiscoverEntry
            val url = entry.url
            WebActivity.start(context,url)
        }
    }

    override fun bindItem(holder: BindingViewHolder, position: Int) {
        var binding = holder.binding as BlurShimmerBinding
        // Being selected is what lets a marquee-ellipsized TextView scroll.
        binding.title.isSelected = true
        val bannerEntry = data.get(position)
        binding.blurLayout.setBlurredView(binding.image)
        if (bannerEntry != null){
            // Shimmer and status text are reset on every bind because a recycled row may have had
            // its shimmer hidden by an earlier successful load.
            binding.shimmerLayout.visibility = View.VISIBLE
            binding.shimmerLayout.startShimmer()
            binding.statusText.setText(R.string.image_loading_txt)
            binding.statusText.setTextColor(Color.WHITE)
            com.bumptech.glide.Glide.with(context).load(bannerEntry?.bannerUrl).placeholder(R.drawable.discover_loading_img).listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
                    binding.shimmerLayout.stopShimmer()
                    binding.statusText.setText(R.string.failed_load)
                    binding.statusText.setTextColor(Color.RED)
                    // Returning false lets Glide still apply its own failure handling to the
                    // target, while the shimmer stays visible with red failure text.
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    binding.blurLayout.invalidateBlur()
                    binding.shimmerLayout.stopShimmer()
                    binding.shimmerLayout.visibility = View.GONE
                    return false
                }
            }).into(binding.image)
            binding.title.setText(bannerEntry?.bannerTitle)
            // A null or empty title hides the view instead of leaving a blank line.
            binding.title.visibility = if (bannerEntry?.bannerTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.container.tag = bannerEntry
        }
    }
}
