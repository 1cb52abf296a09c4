/*
 * Shows the guide step that lists nearby devices; tapping a row opens a Wi-Fi setup dialog for
 * that device. The list is filled from DeviceConnectionManager with DeviceType.ALL when the view
 * is created, and again on each devicesLiveData emission, whose value is not read. updateLayout
 * then chooses between the empty hint and the list, and sets bottom margins from two flags:
 * tabletLayout and GuideActivity.isNativeAdShown(). DeviceListAdapter draws each row and marks the
 * one whose id matches the connected device.
 */
package com.dalvevan.cast.universal.ui.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseListAdapter
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.FragmentGuideFourBinding
import com.dalvevan.cast.universal.ui.activity.GuideActivity
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import device.DeviceInfo
import app.airplay.discovery.DiscoveredDevice
import app.device.connect.DeviceConnectionManager
import device.DeviceType
import remote.common.ui.BaseBindingFragment
import app.cast.viewmodel.DeviceListViewModel

class GuidePage4Fragment : BaseBindingFragment<FragmentGuideFourBinding>() {
    /**
     * Copied from GuideActivity.isSmallScreen() in onViewCreated and false until then; it picks
     * ivGuide's top margin and which dimensions updateLayout uses.
     */
    var tabletLayout = false

    /**
     * Scoped to the activity, so every fragment of GuideActivity shares this DeviceListViewModel
     * and its devicesLiveData.
     */
    val viewModel by lazy { ViewModelProvider(requireActivity())[DeviceListViewModel::class.java] }

    val adapter by lazy { DeviceListAdapter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Next and Skip both move the activity's pager to index 4 with a smooth scroll;
        // updateLayout keeps only one of them visible.
        binding?.btnNext?.setOnClickListener {
            (requireActivity() as GuideActivity).binding.vpGuide.setCurrentItem(4, true)
        }
        binding?.tvSkip?.setOnClickListener {
            (requireActivity() as GuideActivity).binding.vpGuide.setCurrentItem(4, true)
        }
        binding?.rvDeviceList?.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }

        // Initial fill, so the page does not show the empty state while it waits for the first
        // LiveData delivery.
        adapter.submitList(DeviceConnectionManager.filterDevices(DeviceType.ALL, DeviceConnectionManager.getDevices()))
        // The tapped DeviceInfo's id and name go to WiFiConfigDialog; note that the second guide
        // string is passed before the first.
        adapter.listener = {
            val firstChild = resources.getString(R.string.guide_device_list_device_list_item_1)
            val secondChild = resources.getString(R.string.guide_device_list_device_list_item_2)
            val dialog = WiFiConfigDialog.newInstance(it.id, it.name, false, secondChild, firstChild, R.color.appColor11, R.color.appColor9)

            if (!requireActivity().isDestroyed) {
                // Only reached while the hosting activity is not destroyed, so a late tap shows no
                // dialog.
                dialog.show(requireActivity().supportFragmentManager, "WiFiConfigDialog")
            }
        }

        // The list may switch between empty and filled, so the layout is reapplied after each
        // refill. LiveData delivers only once the view lifecycle has started, which is after this
        // method returns, so tabletLayout is already set.
        viewModel.devicesLiveData.observe(viewLifecycleOwner) {
            adapter.submitList(DeviceConnectionManager.filterDevices(DeviceType.ALL, DeviceConnectionManager.getDevices()))
            updateLayout()
        }

        // Must run before the updateLayout call below, which reads tabletLayout.
        tabletLayout = (requireActivity() as GuideActivity).isSmallScreen()

        binding?.ivGuide?.let {
            val layoutParams = it.layoutParams as? ConstraintLayout.LayoutParams
            // With tabletLayout the image is pushed down by bottom_navigation_size; otherwise its
            // top margin is reset to 0.
            if (tabletLayout) layoutParams?.topMargin = resources.getDimensionPixelSize(R.dimen.bottom_navigation_size)
            else layoutParams?.topMargin = 0
            // Reassigning the params makes the view request a new layout, so the changed margin
            // takes effect.
            it.layoutParams = layoutParams
        }
        updateLayout()
    }

    override fun onResume() {
        super.onResume()

        // Runs again on every resume, so the margins follow any change in isNativeAdShown() since
        // the view was built.
        updateLayout()
    }

    // Switches between the empty hint and the device list, then fits the bottom margins.
    fun updateLayout() {
        if (adapter.items.isEmpty()) {
            binding?.tvTitle?.visibility = View.VISIBLE
            binding?.btnNext?.visibility = View.VISIBLE
            binding?.tvSkip?.visibility = View.GONE
            binding?.clList?.visibility = View.GONE
            binding?.ivGuide?.setImageResource(R.drawable.guide4)
        } else {
            // INVISIBLE rather than GONE, so the hidden title still takes up its space in the
            // constraint layout.
            binding?.tvTitle?.visibility = View.INVISIBLE
            binding?.btnNext?.visibility = View.GONE
            binding?.tvSkip?.visibility = View.VISIBLE
            binding?.clList?.visibility = View.VISIBLE
            binding?.ivGuide?.setImageResource(R.drawable.guide4_1)
        }

        // Example: with an ad shown and tabletLayout false, Next gets page_avoidance, the title
        // image_content_avoidance and the list content_bottom; with no ad, Next gets app_title and
        // the list gets 0.
        if ((requireActivity() as GuideActivity).isNativeAdShown()) {
            (binding?.btnNext?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.bottomMargin = resources.getDimensionPixelSize(
                    if (tabletLayout) R.dimen.content_content_margin
                    else R.dimen.page_avoidance
                )
                binding?.btnNext?.layoutParams = it
            }
            val titleParams = binding?.tvTitle?.layoutParams as? ConstraintLayout.LayoutParams
            titleParams?.bottomMargin = resources.getDimensionPixelSize(
                if (tabletLayout) R.dimen.description_description_avoidance
                else R.dimen.image_content_avoidance
            )
            binding?.tvTitle?.layoutParams = titleParams
            val listParams = binding?.clList?.layoutParams as? ConstraintLayout.LayoutParams
            if (tabletLayout) listParams?.bottomMargin = resources.getDimensionPixelSize(R.dimen.avoid_model_card)
            else listParams?.bottomMargin = resources.getDimensionPixelSize(R.dimen.content_bottom)
            binding?.clList?.layoutParams = listParams
        } else {
            (binding?.btnNext?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.bottomMargin = resources.getDimensionPixelSize(
                    if (tabletLayout) R.dimen.content_content_margin
                    else R.dimen.app_title
                )
                binding?.btnNext?.layoutParams = it
            }
            val titleParams = binding?.tvTitle?.layoutParams as? ConstraintLayout.LayoutParams
            // Reads the visibility set above, so that block must stay first. A visible title
            // (empty list) gets guide_title_bottom_margin, or content_content_margin on
            // tabletLayout; a hidden one gets image_content_avoidance.
            if (binding?.tvTitle?.visibility == View.VISIBLE) {
                titleParams?.let {
                    it.bottomMargin = resources.getDimensionPixelSize(
                        if (tabletLayout) R.dimen.content_content_margin
                        else R.dimen.guide_title_bottom_margin
                    )
                    binding?.tvTitle?.layoutParams = it
                }
            } else {
                titleParams?.bottomMargin = resources.getDimensionPixelSize(R.dimen.image_content_avoidance)
                binding?.tvTitle?.layoutParams = titleParams
            }
            val listParams = binding?.clList?.layoutParams as? ConstraintLayout.LayoutParams
            // Without an ad, the list sits flush with its bottom constraint.
            listParams?.bottomMargin = 0
            binding?.clList?.layoutParams = listParams
        }
    }

    /**
     * Binds DeviceInfo rows into item_guide_device by default; the fragment fills it through
     * submitList.
     */
    class DeviceListAdapter(layoutResId: Int = R.layout.item_guide_device, data: MutableList<DeviceInfo>? = null) :
        BaseListAdapter<DeviceInfo, BaseViewHolder>(layoutResId, data) {
        override fun convert(holder: BaseViewHolder, item: DeviceInfo) {
            // The icon and the description come from two separate when blocks on deviceType, which
            // must stay in step; any unlisted type falls back to the default icon and
            // device_type_other.
            Glide.with(context)
                .load(
                    when (item.deviceType) {
                        DeviceType.SONY_LEGACY -> R.drawable.device_tv_sony
                        DeviceType.ROKU -> R.drawable.device_tv_roku
                        DeviceType.VIZIO -> R.drawable.device_tv_vizio
                        // APPLE items must carry DiscoveredDevice details, or this cast throws.
                        // Apple TV and Mac get the Apple logo.
                        DeviceType.APPLE -> if ((item.details as DiscoveredDevice).isAppleTv || (item.details as DiscoveredDevice).isMac) R.drawable.ic_logo_apple else R.drawable.ic_logo_airplay
                        else -> R.drawable.device_tv_default
                    }
                )
                .into(holder.getView<ImageView>(R.id.tv_image))

            holder.setText(
                R.id.tv_description,
                context.getString(
                    when (item.deviceType) {
                        DeviceType.SONY_LEGACY -> R.string.device_type_sony
                        DeviceType.ROKU -> R.string.device_type_roku
                        DeviceType.VIZIO -> R.string.device_type_vizio
                        DeviceType.APPLE -> R.string.device_type_airplay
                        else -> R.string.device_type_other
                    }
                )
            )

            val deviceStatusIcon = holder.getView<AppCompatImageView>(R.id.iv_selected)
            val deviceName = holder.getView<TextView>(R.id.tv_title)
            deviceName.text = item.name
            // Read on every bind. Both branches set the icon, the selected state and the typeface,
            // because reused holders would otherwise keep the previous row's highlight.
            val connectedDeviceId = DeviceConnectionManager.getConnectedDevice()?.id
            if (item.id == connectedDeviceId) {
                deviceStatusIcon.visibility = View.VISIBLE
                deviceName.isSelected = true
                deviceName.setTypeface(null, Typeface.BOLD)
            } else {
                deviceStatusIcon.visibility = View.INVISIBLE
                deviceName.isSelected = false
                deviceName.setTypeface(null, Typeface.NORMAL)
            }
        }
    }
}
