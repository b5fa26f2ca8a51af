/*
 * Loads the fish library on a background thread and lists its species grouped under first-letter
 * headers, with a letter index bar and a search box. ensureLoaded starts the first load. applyData
 * stores the species and a filter, and refreshList then narrows the species by the query and the
 * filter and rebuilds visibleItems and letterIndexes. SpecieAdapter and scrollToLetter read those
 * two fields, so they only change together inside refreshList. Filter edits come back from
 * LibraryFilterDialog and are passed on to the listener. Row images load off the main thread and
 * are applied only while the row still shows the same specie.
 */
package com.evlarix.fishingcalendarlt.ui.tools.library

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppContainer
import com.evlarix.fishingcalendarlt.R
import app.ui.binding.CatchItemBinding
import app.ui.binding.IndexListBinding
import app.ui.binding.TitleBinding2
import com.evlarix.fishingcalendarlt.data.FishLibraryData
import com.evlarix.fishingcalendarlt.data.FishLibrarySpecieData
import com.evlarix.fishingcalendarlt.data.primaryName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import analytics.Analytics

class LibraryScreenView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    companion object {
        private val TAG = LibraryScreenView::class.java.simpleName

        // The handler classes (LibrarySearchWatcher, LibrarySearchImeListener) reach the view through these.
        @JvmStatic fun getBinding(view: LibraryScreenView): IndexListBinding = view.binding
        /**
         * refreshList reads the public query field, so query must already hold the new search text
         * before this is called.
         */
        @JvmStatic fun refreshListOf(view: LibraryScreenView) = view.refreshList()
    }

    /**
     * applyData asks getFilter first, which lets the host hand back a filter it kept, and only
     * builds a new one from the species when that returns null.
     */
    interface LibraryScreenViewListener {
        fun getFilter(): FishLibraryFilter?
        fun onFilterChanged(filter: FishLibraryFilter)
    }

    /**
     * When this is null, every load builds a fresh filter and filter edits are not reported
     * anywhere.
     */
    private var listener: LibraryScreenViewListener? = null

    fun setLibraryScreenViewListener(listener: LibraryScreenViewListener?) {
        this.listener = listener
    }

    /**
     * attachToRoot is true, so the inflated layout becomes the only child of this FrameLayout.
     */
    private val binding: IndexListBinding =
        IndexListBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter = SpecieAdapter()
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    private var fishLibraryData: FishLibraryData? = null
    private var filter: FishLibraryFilter? = null
    /**
     * Guards ensureLoaded only; the retry button calls loadData directly and can start another
     * load.
     */
    private var loadStarted = false
    private var species: List<FishLibrarySpecieData> = listOf()
    /**
     * refreshList trims and lowercases this, so " Sal " and "sal" give the same results.
     */
    var query = ""
    /**
     * A flat sequence of headers and species in adapter order, replaced as a whole on each
     * refreshList.
     */
    private var visibleItems: List<ListItem> = listOf()
    /**
     * Maps each section letter to the adapter position of its header, for scrollToLetter.
     */
    private var letterIndexes: Map<String, Int> = mapOf()

    init {
        this.layoutParams =
                LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        // Letters missing from letterIndexes are ignored by scrollToLetter.
        binding.indexBar.onLetterSelected = { letter -> scrollToLetter(letter) }
        binding.searchInput.addTextChangedListener(LibrarySearchWatcher(this))
        binding.searchInput.setBackImeEventEditTextListener(LibrarySearchImeListener(this))
        binding.backIcon.setOnClickListener(OnClickListener { v -> onFilterButtonClick(v) })
        binding.retryButton.setOnClickListener(OnClickListener { v -> onRetryClick(v) })

        setup()
    }

    private sealed class ListItem {
        data class Header(val letter: String) : ListItem()
        data class Item(val specie: FishLibrarySpecieData, val isLastInSection: Boolean) : ListItem()
    }

    /**
     * Resolved on first use, which happens when the first row is bound and the theme is available.
     */
    private val placeholderTintColor: Int by lazy { resolvePlaceholderTintColor() }

    private fun scrollToLetter(letter: String) {
        val position = letterIndexes[letter] ?: return
        layoutManager.scrollToPositionWithOffset(position, 0)
    }

    /**
     * Takes the uppercased first character, so "esox lucius" gives "E". An empty name goes to the
     * "#" section.
     */
    private fun getLetter(specieName: String): String =
            specieName.firstOrNull()?.uppercaseChar()?.toString() ?: "#"

    private fun onFilterButtonClick(view: View?) {
        showFilterDialog()
    }

    private fun onRetryClick(view: View?) {
        loadData()
    }

    /**
     * With resolveRefs true, a theme attribute that points to a color resource resolves to the
     * color value in data.
     */
    private fun resolvePlaceholderTintColor(): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.placeholderTint, typedValue, true)
        return typedValue.data
    }

    /**
     * Turning loading off only hides the progress bar. refreshList, called right after in
     * applyData, sets the visibility of the other views.
     */
    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            binding.progressBar.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
            binding.emptyLayout.visibility = View.GONE
            binding.bottomLayout.visibility = View.INVISIBLE
            binding.backIcon.visibility = View.INVISIBLE
            binding.divider.visibility = View.GONE
            binding.indexBar.visibility = View.GONE
            binding.countText.visibility = View.GONE
            binding.headerText.visibility = View.GONE
        } else {
            binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * The repository call runs on the IO dispatcher, and the result is handed to the main thread
     * because applyData changes views.
     */
    private fun loadData() {
        setLoading(true)
        MainScope().launch(Dispatchers.IO) {
            val data = AppContainer.fishLibraryRepository.getFishLibraryData()
            withContext(Dispatchers.Main) { applyData(data) }
        }
    }

    /**
     * A null result leaves species empty, so refreshList shows the empty layout and hides the
     * list.
     */
    private fun applyData(data: FishLibraryData?) {
        fishLibraryData = data
        species = data?.species ?: listOf()
        val existing = listener?.getFilter()
        val filter = existing ?: FishLibraryFilter(FishLibraryFilter.fromSpecies(species))
        this.filter = filter
        // The divider marks that the filter narrows the list; onFilterUpdated keeps it in step
        // after edits.
        binding.divider.visibility = if (filter.isFiltered()) View.VISIBLE else View.GONE
        setLoading(false)
        refreshList()
    }

    /**
     * Does nothing until a load has finished, because both the data and the filter are set only in
     * applyData.
     */
    private fun showFilterDialog() {
        val data = fishLibraryData ?: return
        val filter = this.filter ?: return
        LibraryFilterDialog(context, filter, data.areaEnum) { updated -> onFilterUpdated(updated) }.show()
    }

    /**
     * The listener is told before the list is rebuilt, so the host already holds the new filter if
     * it asks getFilter again.
     */
    private fun onFilterUpdated(updated: FishLibraryFilter) {
        filter = updated
        listener?.onFilterChanged(updated)
        binding.divider.visibility = if (updated.isFiltered()) View.VISIBLE else View.GONE
        refreshList()
    }

    /**
     * Visibility here depends on whether any species were loaded at all, not on how many pass the
     * search and the filter.
     */
    private fun refreshList() {
        val hasSpecies = species.isNotEmpty()
        binding.emptyLayout.visibility = if (hasSpecies) View.GONE else View.VISIBLE
        binding.recyclerView.visibility = if (hasSpecies) View.VISIBLE else View.GONE
        binding.bottomLayout.visibility = if (hasSpecies) View.VISIBLE else View.INVISIBLE
        binding.backIcon.visibility = if (hasSpecies) View.VISIBLE else View.INVISIBLE
        binding.headerText.visibility = if (hasSpecies) View.VISIBLE else View.GONE

        val search = query.trim().lowercase()
        var filteredSpecies = species
        // A specie matches when the query appears in its Latin name or in any of its names,
        // ignoring case. For example, "sal" matches "Salmo trutta".
        if (search.isNotEmpty()) {
            filteredSpecies = filteredSpecies.filter { specie ->
                specie.latinName.lowercase().contains(search) ||
                    (!specie.names.isNullOrEmpty() && specie.names.any { name -> name.lowercase().contains(search) })
            }
        }

        val activeFilter = filter
        // The filter is applied after the text search, so both must accept a specie for it to be
        // listed.
        if (activeFilter != null) filteredSpecies = filteredSpecies.filter { specie -> activeFilter.matches(specie) }

        binding.headerText.text = context.getString(
            R.string.species_count,
            filteredSpecies.size
        )

        // Groups by letter, and the keys are then sorted. For Salmo, Abramis and Esox this gives
        // A, E, S, so items are Header A(0), Abramis(1), Header E(2), Esox(3), Header S(4),
        // Salmo(5), and letterIndexes is A→0, E→2, S→4.
        val sections = LinkedHashMap<String, MutableList<FishLibrarySpecieData>>()
        for (specie in filteredSpecies) {
            val letter = getLetter(specie.latinName)
            sections.getOrPut(letter) { mutableListOf() }.add(specie)
        }

        val items = mutableListOf<ListItem>()
        val letters = mutableListOf<String>()
        val indexMap = mutableMapOf<String, Int>()
        for (letter in sections.keys.sorted()) {
            val sorted = sections[letter]?.sortedWith(SpecieNameComparator()) ?: listOf()
            // Records the header's position before adding it, so the index points at the header
            // row itself.
            indexMap[letter] = items.size
            letters.add(letter)
            items.add(ListItem.Header(letter))
            sorted.forEachIndexed { index, specie ->
                items.add(ListItem.Item(specie, index == sorted.size - 1))
            }
        }

        visibleItems = items
        letterIndexes = indexMap
        // The whole list is rebuilt, so all rows are rebound.
        adapter.notifyDataSetChanged()

        binding.indexBar.setLetters(letters)
        binding.indexBar.visibility = if (hasSpecies && letters.isNotEmpty()) View.VISIBLE else View.GONE
        // Shown only when species are loaded but the search and the filter leave none.
        binding.countText.visibility = if (hasSpecies && visibleItems.isEmpty()) View.VISIBLE else View.GONE
    }

    fun setup() {
    }

    /**
     * Makes the load run once however often this is called.
     */
    fun ensureLoaded() {
        if (loadStarted) return
        loadStarted = true
        loadData()
    }

    inner class SpecieAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val TYPE_HEADER = 0
        private val TYPE_ITEM = 1

        override fun getItemCount(): Int = visibleItems.size

        /**
         * Every entry that is not a Header is an Item.
         */
        override fun getItemViewType(position: Int): Int =
                if (visibleItems[position] is ListItem.Header) TYPE_HEADER else TYPE_ITEM

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == TYPE_HEADER) {
                val headerBinding = TitleBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
                HeaderViewHolder(headerBinding)
            } else {
                val itemBinding = CatchItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SpecieViewHolder(itemBinding)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = visibleItems[position]
            // Both the holder and the entry must have the matching type. If they don't, nothing is
            // bound.
            if (holder is HeaderViewHolder && item is ListItem.Header) {
                holder.binding.titleText.text = item.letter
                return
            }

            if (holder is SpecieViewHolder && item is ListItem.Item) {
                val specie = item.specie
                // Set before bindImage so the image callback can tell whether this holder still
                // belongs to this specie.
                holder.specieId = specie.id
                setAutoSizeText(holder.binding.titleText, specie.latinName)
                setAutoSizeText(holder.binding.subtitleText, specie.primaryName)
                bindImage(holder, specie)
                holder.binding.divider.visibility = if (item.isLastInSection) View.INVISIBLE else View.VISIBLE
                // Replaced on every bind, so a recycled row opens the specie it shows now.
                holder.binding.root.setOnClickListener(OnClickListener { v -> openSpecieDetails(specie, this@LibraryScreenView, v) })
            }
        }

        /**
         * Logs the open event, then starts the details activity with the specie id under the
         * "specieId" extra.
         */
        private fun openSpecieDetails(specie: FishLibrarySpecieData, screen: LibraryScreenView, view: View?) {
            Analytics.logEvent("fish_library_specie_opened", "specie", specie.latinName)
            val intent = Intent(screen.context, LibrarySpecieDetailsScreenViewActivity::class.java)
            intent.putExtra("specieId", specie.id)
            screen.context.startActivity(intent)
        }

        /**
         * With a valid auto-size range, auto-sizing is switched off, the size is reset to the
         * maximum, the text is set, and uniform auto-sizing is turned back on in 1 px steps. A
         * recycled view therefore starts from full size and does not keep a size shrunk for
         * earlier text. Otherwise only the text is set.
         */
        private fun setAutoSizeText(textView: AppCompatTextView, text: String) {
            val maxSize = TextViewCompat.getAutoSizeMaxTextSize(textView)
            val minSize = TextViewCompat.getAutoSizeMinTextSize(textView)
            if (maxSize > 0 && minSize >= 1 && minSize <= maxSize) {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSize.toFloat())
                textView.setText(text)
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, minSize, maxSize, 1, TypedValue.COMPLEX_UNIT_PX)
            } else {
                textView.setText(text)
            }
        }

        private fun bindImage(holder: SpecieViewHolder, specie: FishLibrarySpecieData) {
            val imageView = holder.binding.imageView
            imageView.setPadding(0, 0, 0, 0)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            // The placeholder is shown tinted until a bitmap arrives. It stays if the specie has
            // no non-blank image id.
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(placeholderTintColor))
            imageView.setImageResource(R.drawable.fish_placeholder)

            val imageId = specie.imageIds?.firstOrNull { id -> id.isNotBlank() } ?: return
            val specieId = specie.id
            MainScope().launch(Dispatchers.IO) {
                // The lambda reports whether the holder still shows this specie. A null bitmap
                // leaves the placeholder.
                val bitmap = AppContainer.userRepository.loadBitmap(imageId, true) { holder.specieId == specieId } ?: return@launch
                // The holder may have been rebound to another specie while the image was loading
                if (holder.specieId != specieId) return@launch
                withContext(Dispatchers.Main) {
                    // Checked again on the main thread, because the holder can be rebound between
                    // the background check and this block.
                    if (holder.specieId != specieId) return@withContext
                    // The tint is removed so the photo is drawn in its own colors.
                    ImageViewCompat.setImageTintList(imageView, null)
                    imageView.setPadding(0, 0, 0, 0)
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    imageView.setImageBitmap(bitmap)
                }
            }
        }

        inner class HeaderViewHolder(val binding: TitleBinding2) : RecyclerView.ViewHolder(binding.root)

        inner class SpecieViewHolder(val binding: CatchItemBinding) : RecyclerView.ViewHolder(binding.root) {
            /**
             * Null until the first bind, and compared against the specie id captured when each
             * image load started.
             */
            var specieId: String? = null
        }
    }

    /**
     * Compares Latin names ignoring case, so names that differ only in case count as equal.
     */
    private class SpecieNameComparator : Comparator<FishLibrarySpecieData> {
        override fun compare(o1: FishLibrarySpecieData, o2: FishLibrarySpecieData): Int {
            return o1.latinName.lowercase().compareTo(o2.latinName.lowercase())
        }
    }
}
