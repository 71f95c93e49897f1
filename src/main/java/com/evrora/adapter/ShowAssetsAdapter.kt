/*
 * Lists currencies, each with an icon, a name and a switch for whether it is shown, sorted so
 * shown currencies come first. Flipping a switch sends an update request through the hosting
 * BaseActivity. On success, the entry, the local database and the activity result are updated. On
 * a non-success answer or a failure, the switch is set back to the entry's stored state.
 */
package com.evrora.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CompoundButton
import com.evrora.R
import com.evrora.base.BaseActivity
import com.evrora.base.BaseRecyclerAdapter
import com.evrora.databinding.ShowAssetslistItemLayoutBinding
import com.evrora.entry.ShowAssetsListEntry
import com.evrora.http.HttpCallBack
import com.evrora.http.RequestBean
import com.evrora.database.DatabaseManager
import com.evrora.utils.ImageLoader
import com.evrora.utils.PrefsUtils
import io.reactivex.Observable
import retrofit2.Response
import java.util.Collections
import java.util.Comparator

/**
 * 币种列表的显示适配器 设置
 */
class ShowAssetsAdapter(mActivity: BaseActivity<*>, mShowAssetsList: List<ShowAssetsListEntry>) : BaseRecyclerAdapter<ShowAssetsListEntry, BaseRecyclerAdapter<ShowAssetsListEntry, *>.BindingViewHolder>(mActivity, mShowAssetsList) {

    private var observable: Observable<*>? = null
    private val comparator = ShowListComparator

    /**
     * Puts showlist true before false: for o1 false and o2 true it returns 1, so o1 moves after
     * o2; equal flags give 0, and the stable Collections.sort keeps the original order inside each
     * group.
     */
    private object ShowListComparator : Comparator<ShowAssetsListEntry> {
        override fun compare(o1: ShowAssetsListEntry, o2: ShowAssetsListEntry): Int {
            return when (o2.showlist) {
                o1.showlist -> 0
                true -> 1
                else -> -1
            }
        }
    }

    init {
        // Sorts the passed list in place, so the caller's list is reordered too.
        Collections.sort(mShowAssetsList, comparator)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        super.onBindViewHolder(holder, i)
    }

    override fun OnClick(view: View) {

    }

    /**
     * Sorts before swapping mList so new data keeps the shown-first order, then redraws all rows.
     */
    override fun setData(data: List<ShowAssetsListEntry>) {
        Collections.sort(data, comparator)
        mList = data
        notifyDataSetChanged()
    }

    override fun bindItem(holder: BindingViewHolder, i: Int) {
        val item = mList[i]
        if (item != null) {
            val binding = holder.binding as ShowAssetslistItemLayoutBinding
            ImageLoader.loadImage(mContext, item.iconurl, binding.icon)
            binding.name.text = item.currency
            // The state is set before the listener is attached; the tag lets the single shared
            // listener find this row's entry.
            binding.switchCompat.isChecked = item.showlist
            binding.switchCompat.tag = item
            binding.switchCompat.setOnCheckedChangeListener(checkedListener)
        }
    }

    private val checkedListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            val item = buttonView.tag as ShowAssetsListEntry
            // Only a press by the user sends a request, so programmatic changes from binding or
            // from the reverts below are ignored.
            if (buttonView.isPressed) {
                observable = (mContext as BaseActivity<*>).coinService.UpdateShowList(PrefsUtils.getString2("pre_kingcoinno", null),
                        item.currency, isChecked)
                (mContext as BaseActivity<*>).requestHttp(observable, object : HttpCallBack<RequestBean.ResultEntry> {
                    override fun onResponse(observable: Observable<*>, response: Response<RequestBean.ResultEntry>) {
                        val data = response.body()
                        // Local state changes only when the server answers "Success"; RESULT_OK
                        // tells the caller the list changed.
                        if (data != null && data.result == "Success") {
                            item.showlist = isChecked
                            DatabaseManager.getInstance().updateShowAssetsList(item)
                            (mContext as BaseActivity<*>).setResult(Activity.RESULT_OK)
                        } else if (buttonView.tag === item) {
                            buttonView.isChecked = item.showlist
                        }
                    }

                    // A failed request takes the same guarded revert path.
                    override fun onFailed(throwable: Throwable) {
                        if (buttonView.tag === item) {
                            buttonView.isChecked = item.showlist
                        }
                    }

                }, true)
            }
        }
    }

    /**
     * 获取列表项布局ID
     */
    override fun getItemLayoutId(): Int {
        return R.layout.show_assetslist_item_layout
    }

}
