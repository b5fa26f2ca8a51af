/*
 * Shows one knot's step images as a vertical list under a title bar, with taps on the action icon
 * reported to an optional close listener. The knotData property drives the screen: the adapter
 * reads its stepImages on every count and bind, so assigning a new knot refreshes the list and the
 * title together. The screen starts on ARBOR until a caller assigns another knot.
 */
package com.evlarix.fishingcalendarlt.ui.tools.knots

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ImageRowBinding
import app.ui.binding.ListScreenBinding
import com.evlarix.fishingcalendarlt.data.FishingKnot

class KnotsInstructionsScreenView constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    interface KnotsInstructionsScreenViewListener {
        fun onClose()
    }

    private val binding = ListScreenBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter: InstructionsAdapter
    private var listener: KnotsInstructionsScreenViewListener? = null
    private val layoutManager: LinearLayoutManager

    /**
     * The setter calls notifyDataSetChanged because the adapter keeps no copy of the step list;
     * the row count and images come straight from whichever knot is current.
     */
    var knotData: FishingKnot = FishingKnot.ARBOR
        set(value) {
            field = value
            adapter.notifyDataSetChanged()
            updateTitle()
        }

    init {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        adapter = InstructionsAdapter()
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        setupLayout()
        // Needed because the setter does not run for the initial ARBOR value, so without this call
        // the title would not show ARBOR's name until a knot is assigned.
        updateTitle()
    }

    private fun setupLayout() {
        binding.actionIcon.setOnClickListener {
            listener?.onClose()
        }
    }

    fun updateTitle() {
        binding.actionText.setText(knotData.nameRes)
    }

    inner class InstructionsAdapter : RecyclerView.Adapter<InstructionsAdapter.InstructionViewHolder>() {
        private fun onItemClick(view: View) {}

        override fun getItemCount(): Int {
            return knotData.stepImages.size
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): InstructionViewHolder {
            // Turned off so row contents may draw past their own bounds inside the list.
            viewGroup.clipChildren = false
            val itemView = ImageRowBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
            return InstructionViewHolder(itemView)
        }

        override fun onBindViewHolder(inHolder: InstructionViewHolder, position: Int) {
            val viewHolder = inHolder
            viewHolder.itemIndex = position
            val imageRes = knotData.stepImages[position]
            viewHolder.binding.iconImage.setImageResource(imageRes)

            // The last step hides its divider; with five steps, position 4 gets INVISIBLE and
            // positions 0 to 3 get VISIBLE. The else branch is needed because recycled holders
            // keep the visibility from the row they showed before.
            if (position == knotData.stepImages.size - 1) {
                viewHolder.binding.divider.visibility = View.INVISIBLE
            } else {
                viewHolder.binding.divider.visibility = View.VISIBLE
            }

            viewHolder.binding.root.setOnClickListener {
                onItemClick(it)
            }
        }

        override fun onViewAttachedToWindow(holder: InstructionViewHolder) {
            super.onViewAttachedToWindow(holder)
        }

        inner class InstructionViewHolder(val binding: ImageRowBinding) : RecyclerView.ViewHolder(binding.root) {
            var itemIndex: Int = -1
        }
    }

    fun setKnotsInstructionsScreenViewListener(l: KnotsInstructionsScreenViewListener?) {
        listener = l
    }
}
