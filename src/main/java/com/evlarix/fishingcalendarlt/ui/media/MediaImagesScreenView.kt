/*
 * A full-screen pager that shows images one page at a time, fed either from a post's media, from a
 * plain media list (chat or not), or from local photo items. Each of the three setters swaps the
 * backing list, sets the header and footer cards, notifies the adapter and, after the next layout,
 * refreshes the page counter and the load state of bound pages. The page centred by the snap
 * helper loads the full image, and other bound pages load thumbnails. Tapping a page or the root
 * fades the overlay cards in or out. Close and save requests go to the listener, with save
 * carrying the snapped position.
 */
package com.evlarix.fishingcalendarlt.ui.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import app.ui.binding.CardListBinding
import app.ui.binding.PhotoPageBinding
import com.github.chrisbanes.photoview.PhotoView
import com.evlarix.fishingcalendarlt.data.database.PhotoItem
import com.evlarix.fishingcalendarlt.data.server.models.MediaApiData
import com.evlarix.fishingcalendarlt.data.server.models.PostApiData
import app.core.AppContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.res.AppStringIds
import app.util.formatRelativeTime
import app.util.parseIsoDate

class MediaImagesScreenView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Host callbacks; onSaveClick receives the adapter position of the snapped page, which indexes
     * whichever list is active (photoItems in photo mode, mediaList otherwise).
     */
    interface MediaImagesScreenViewListener {
        fun onCloseClick()
        fun onSaveClick(index:Int)
    }


    /**
     * Non-null only after setData was given a post; setControlsVisible uses it to decide whether
     * the header card takes part in show/hide.
     */
    private var postData: PostApiData? = null
    private var listener: MediaImagesScreenViewListener? = null

    private val binding = CardListBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Passed to loadMediaBitmap; only setImageData can set it to true, and the other two setters
     * reset it.
     */
    private var isChat = false

    /**
     * Selects photoItems over mediaList for item count, thumbnail/full loading and footer
     * handling; only setData(photos) sets it to true.
     */
    private var usePhotoItems = false
    private val adapter = ImageAdapter()
    private val layoutManager = object: LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
        private var extraSpaceApplied = false
        // Extra layout space is only reserved on the first layout pass
        override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
            if (!extraSpaceApplied) {
                extraSpaceApplied = true
                // Index 0 is extra space on the start side and index 1 on the end side, both in
                // pixels.
                extraLayoutSpace[0] = 10
                extraLayoutSpace[1] = 10
            }
        }
    }

    /**
     * findSnapView on this helper is how the save button, the page counter and updateHolderStates
     * all decide which page is current.
     */
    private val snapHelper = PagerSnapHelper()
    private val mediaList = ArrayList<MediaApiData>()
    private val photoItems = ArrayList<PhotoItem>()
    /**
     * Holders currently bound to a page, kept to one per position by registerBoundViewHolder and
     * pruned on recycle.
     */
    private val boundViewHolders = ArrayList<ImageViewHolder>()
    private var controlsVisible = true


    init {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        binding.iconImage.setOnClickListener { listener?.onCloseClick() }
        binding.actionIcon.setOnClickListener {
            // With an empty list or before the first layout there is no snap view, so nothing is
            // reported.
            val view = snapHelper.findSnapView(layoutManager)
            if (view != null) {
                val position = layoutManager.getPosition(view)
                listener?.onSaveClick(position)
            }
        }
        snapHelper.attachToRecyclerView(binding.itemList)
        binding.itemList.layoutManager = layoutManager
        binding.itemList.adapter = adapter
        binding.itemList.addOnScrollListener(MediaImagesScrollListener(this))
        binding.root.setOnClickListener {
            setControlsVisible(!controlsVisible, true)
        }
        // Called without animation so the cards start opaque and visible whatever the layout file
        // says.
        setControlsVisible(true, false)
    }

    /**
     * A null post leaves an empty pager with a blank, invisible header; the footer counter is
     * hidden in this mode.
     */
    fun setData(
        postApiData:PostApiData?
    ) {
        isChat = false
        usePhotoItems = false
        postData = postApiData
        mediaList.clear()
        mediaList.addAll(postApiData?.media ?: listOf())


        if(postApiData != null) {
            binding.headerCard.visibility = View.VISIBLE
            binding.subtitleText.text = postApiData.user.fullNameText
            binding.titleText.text = postApiData.date.parseIsoDate().formatRelativeTime(context)
        } else {
            binding.headerCard.visibility = View.INVISIBLE
            binding.subtitleText.text = ""
            binding.titleText.text = ""
        }

        binding.footerCard.visibility = View.INVISIBLE

        adapter.notifyDataSetChanged()
        // Deferred until after layout, because right after notifyDataSetChanged the snap helper
        // may not find a child view yet.
        post{
            updatePageText()
            updateHolderStates()
        }

    }

    /**
     * Photo mode shows the footer (page counter) and never the header, because postData is not set
     * here.
     */
    fun setData(photos:ArrayList<PhotoItem>?) {
        isChat = false
        usePhotoItems = true
        photoItems.clear()
        photoItems.addAll(photos ?: listOf())

        binding.headerCard.visibility = View.INVISIBLE
        binding.subtitleText.text = ""
        binding.titleText.text = ""

        binding.footerCard.visibility = View.VISIBLE

        adapter.notifyDataSetChanged()
        post {
            updatePageText()
            updateHolderStates()
        }
    }

    /**
     * Without animation the cards get their visibility and alpha directly; with animation each
     * card fades over 200 ms. Header and footer are only touched when they are in use, so an
     * unused card stays invisible.
     */
    private fun setControlsVisible(visible: Boolean, animated: Boolean) {
        controlsVisible = visible
        // headerCard is only toggled when postData is set, and footerCard only in photo
        // mode; otherwise they keep the visibility chosen by the setData methods.
        val hasHeader = postData != null
        val hasFooterInfo = usePhotoItems

        if (!animated) {
            if (visible) {
                binding.bottomCard.visibility = View.VISIBLE
                binding.summaryCard.visibility = View.VISIBLE
                binding.bottomCard.alpha = 1f
                binding.summaryCard.alpha = 1f

                if (hasHeader) {
                    binding.headerCard.visibility = View.VISIBLE
                    binding.headerCard.alpha = 1f
                }
                if (hasFooterInfo) {
                    binding.footerCard.visibility = View.VISIBLE
                }
            } else {
                binding.bottomCard.visibility = View.INVISIBLE
                binding.summaryCard.visibility = View.INVISIBLE
                binding.bottomCard.alpha = 0f
                binding.summaryCard.alpha = 0f

                if (hasHeader) {
                    binding.headerCard.visibility = View.INVISIBLE
                    binding.headerCard.alpha = 0f
                }
                if (hasFooterInfo) {
                    binding.footerCard.visibility = View.INVISIBLE
                }
            }
            return
        }

        binding.bottomCard.animateVisibility(visible, 200)
        binding.summaryCard.animateVisibility(visible, 200)

        if (hasHeader) {
            binding.headerCard.animateVisibility(visible, 200)
        }
        if (hasFooterInfo) {
            binding.footerCard.animateVisibility(visible, 200)
        }
    }

    /**
     * Builds a 1-based counter: snapped position 2 of 5 items gives the arguments 3 and 5. With no
     * snap view the previous text is left as is.
     */
    private fun updatePageText() {
        val view = snapHelper.findSnapView(layoutManager)
        if (view != null) {
            val position = layoutManager.getPosition(view)
            val total = adapter.getItemCount()
            binding.footerText.text = context.getString(AppStringIds.pageCounter, position+1, total)
        }
    }
    /**
     * A null bitmap clears the page without reading or restoring the zoom matrix.
     */
    fun PhotoView.setPhotoBitmap(bitmap: Bitmap?) {
        if(bitmap == null) {
            setImageBitmap(null)
            return
        }

        // Keep the current zoom/pan state across the bitmap swap
        val tempMatrix = Matrix()
        getSuppMatrix(tempMatrix)
        setImageBitmap(bitmap)
        setSuppMatrix(tempMatrix)
    }

    fun setMediaImagesScreenViewListener(l: MediaImagesScreenViewListener?) {
        listener = l
    }

    /**
     * Jumps without animation; only the page counter is refreshed afterwards, not the holder load
     * states.
     */
    fun setToMediaIndex(index: Int) {
        binding.itemList.scrollToPosition(index)
        post {
            updatePageText()
        }
    }

    /**
     * Any running fade is cancelled first, so a quick second tap starts from the current alpha.
     * Showing always restarts from alpha 0. Hiding sets INVISIBLE only when the fade ends, so the
     * view keeps its layout space.
     */
    fun View.animateVisibility(visible: Boolean, durationMillis: Long) {
        animate().cancel()
        if (visible) {
            alpha = 0f
            visibility = View.VISIBLE
            animate().alpha(1f).setDuration(durationMillis).setListener(null).start()
        } else {
            animate()
                .alpha(0f)
                .setDuration(durationMillis)
                .withEndAction { hideView(this) }
                .start()
        }
    }

    private fun hideView(view: View) {
        view.visibility = View.INVISIBLE
    }

    /**
     * Clears postData, so the header stays hidden and is left out of control toggling; isChat is
     * forwarded to every media load.
     */
    fun setImageData(mediaItems: ArrayList<MediaApiData>?, isChat: Boolean) {
        this.isChat = isChat
        usePhotoItems = false
        postData = null
        mediaList.clear()
        mediaList.addAll(mediaItems ?: listOf())

        binding.headerCard.visibility = View.INVISIBLE
        binding.subtitleText.text = ""
        binding.titleText.text = ""

        binding.footerCard.visibility = View.INVISIBLE

        adapter.notifyDataSetChanged()
        post {
            updatePageText()
            updateHolderStates()
        }

    }

    inner class ImageAdapter():RecyclerView.Adapter<ImageViewHolder>() {
        override fun getItemCount(): Int {
            return (if(usePhotoItems) photoItems else mediaList).size
        }

        override fun onCreateViewHolder(
            viewGroup: ViewGroup,
            i: Int
        ): ImageViewHolder {
            val viewBinding = PhotoPageBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
            return ImageViewHolder(viewBinding)
        }

        /**
         * Position is set before registering because the registry matches on boundPosition. Each
         * bind starts with a thumbnail; the full image is only requested when updateHolderStates
         * runs.
         */
        override fun onBindViewHolder(
            holder: ImageViewHolder,
            i: Int
        ) {
            holder.setPosition(i)
            registerBoundViewHolder(holder)
            holder.binding.photoView.setOnClickListener {
                setControlsVisible(!controlsVisible, true)
            }
            if(usePhotoItems) {
                holder.loadPhotoThumbnail()
            } else {
                holder.loadMediaThumbnail()
            }
        }

        /**
         * Clears the holder's position and image and removes it from the registry, so pending
         * loads for it are discarded.
         */
        override fun onViewRecycled(holder: ImageViewHolder) {
            super.onViewRecycled(holder)
            releaseHolder(holder)
        }
    }

    /**
     * position -1 means unbound. loadedState is null for nothing requested, false for thumbnail
     * and true for full image; the load methods use it to skip repeat requests.
     */
    inner class ImageViewHolder(val binding:PhotoPageBinding): RecyclerView.ViewHolder(binding.root) {
        private var position: Int = -1
        private var loadedState: Boolean? = null

        val boundPosition: Int
            get() = position

        /**
         * The bitmap is fetched on the IO dispatcher and applied on Main. The stale check compares
         * the position captured here with the holder's current one.
         */
        fun loadMediaImage() {
            if (position < 0) return
            if (loadedState == true) return
            loadedState = true
            val loadPosition = position
            val item = mediaList[position]
            // The coroutine is not tied to the holder or view lifetime; only the position check
            // keeps a late result off the wrong page.
            MainScope().launch(Dispatchers.IO) {
                val bitmap = AppContainer.userRepository.loadMediaBitmap(item, false, isChat)
                withContext(Dispatchers.Main) {
                    // Skip if the holder was rebound to another page meanwhile
                    if (loadPosition == boundPosition) {
                        binding.photoView.setPhotoBitmap(bitmap)
                    }
                }
            }
        }

        /**
         * Moves a page back to thumbnail state, even if it had the full image. A full-image result
         * still in flight is then ignored, because loadedState is no longer true.
         */
        fun loadMediaThumbnail() {
            if (position < 0) return
            if (loadedState == false) return
            loadedState = false
            val loadPosition = position
            val item = mediaList[position]
            MainScope().launch(Dispatchers.IO) {
                val bitmap = AppContainer.userRepository.loadMediaBitmap(item, true, isChat)
                withContext(Dispatchers.Main) {
                    // Same stale-bind check as the full image load, and skip if the full image
                    // was requested meanwhile.
                    if (loadPosition == boundPosition && loadedState == false) {
                        binding.photoView.setPhotoBitmap(bitmap)
                    }
                }
            }
        }

        fun loadPhotoImage() {
            if (position < 0) return
            if (loadedState == true) return
            loadedState = true
            val loadPosition = position
            val item = photoItems[position]
            MainScope().launch(Dispatchers.IO) {
                val bitmap = AppContainer.userRepository.loadPhotoBitmap(item, 0, 0)
                withContext(Dispatchers.Main) {
                    if (loadPosition == boundPosition) {
                        binding.photoView.setPhotoBitmap(bitmap)
                    }
                }
            }
        }

        /**
         * Same flow as loadPhotoImage, but it passes 1000 by 1000 to loadPhotoBitmap and drops the
         * result if a full image was requested meanwhile.
         */
        fun loadPhotoThumbnail() {
            if (position < 0) return
            if (loadedState == false) return
            loadedState = false
            val loadPosition = position
            val item = photoItems[position]
            MainScope().launch(Dispatchers.IO) {
                val bitmap = AppContainer.userRepository.loadPhotoBitmap(item, 1000, 1000)
                withContext(Dispatchers.Main) {
                    if (loadPosition == boundPosition && loadedState == false) {
                        binding.photoView.setPhotoBitmap(bitmap)
                    }
                }
            }
        }

        /**
         * Sets loadedState to null, so the next bind can request a thumbnail again.
         */
        fun reset() {
            position = -1
            binding.photoView.setImageBitmap(null)
            loadedState = null
        }

        fun setPosition(pos:Int) {
            position = pos
        }
    }

    /**
     * Example: holder A is registered at position 3 and holder B is then bound to 3, so A is
     * removed and B is added. Each page is loaded through one holder.
     */
    private fun registerBoundViewHolder(holder: ImageViewHolder) {
        val existing = boundViewHolders.firstOrNull { it.boundPosition == holder.boundPosition }
        if (existing != null) {
            boundViewHolders.remove(existing)
        }
        boundViewHolders.add(holder)
    }

    private fun releaseHolder(holder: ImageViewHolder) {
        holder.reset()
        boundViewHolders.remove(holder)
    }

    // The snapped page loads the full image, all other bound pages the thumbnail
    private fun updateHolderStates() {
        val view = snapHelper.findSnapView(layoutManager)
        if (view != null) {
            val position = layoutManager.getPosition(view)
            boundViewHolders.forEach { holder ->
                if (usePhotoItems) {
                    if (holder.boundPosition == position) {
                        holder.loadPhotoImage()
                    } else {
                        holder.loadPhotoThumbnail()
                    }
                } else {
                    if (holder.boundPosition == position) {
                        holder.loadMediaImage()
                    } else {
                        holder.loadMediaThumbnail()
                    }
                }
            }
        }
    }

    /**
     * Static wrappers let code outside this class trigger the page counter and load-state
     * refreshes, which are otherwise private.
     */
    companion object {
        private val TAG = MediaImagesScreenView::class.java.simpleName
        @JvmStatic fun updatePageTextOf(view: MediaImagesScreenView) = view.updatePageText()
        @JvmStatic fun refreshHolderStates(view: MediaImagesScreenView) = view.updateHolderStates()
    }
}
