/*
 * Shows places in a RecyclerView, with one layout for saved places and another for the rest, and
 * allows at most one place to be selected, tracked by its id. Row taps flip the selection, redraw
 * the list and report the new state to dataSelectListener. The delete icon on a saved row passes
 * that place's id to onRemoveSavedDataClickListener. reloadData swaps in a new list and always
 * clears the selection first.
 */
package com.cyrelio.maltaapp.ui.weather.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cyrelio.maltaapp.R
import com.cyrelio.maltaapp.model.Place

class PlaceListAdapter(val context: Context) :
    RecyclerView.Adapter<PlaceListAdapter.PlaceViewHolder>() {

    /**
     * Created once from the context and reused for every row inflated in onCreateViewHolder.
     */
    val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Null means there is nothing to show, so getItemCount returns 0.
     */
    var placeList: ArrayList<Place>? = null
    var dataSelectListener: DataSelectListener? = null
    var onRemoveSavedDataClickListener: OnRemoveSavedDataClickListener? = null

    /**
     * Holds a Place id, not a list position, and -1 means nothing is selected. For example,
     * tapping the place with id 7 sets this to 7, and tapping it again sets it back to -1.
     */
    var selectedIndex: Int = -1


    /**
     * Receives true when a tap selects a row, and false when a tap or reloadData clears the
     * selection.
     */
    interface DataSelectListener {
        fun isDataSelected(isSelected: Boolean)
    }

    /**
     * Receives the id of the saved place whose delete icon was tapped. The adapter does not remove
     * the row itself.
     */
    interface OnRemoveSavedDataClickListener {
        fun onDataRemoved(id: Int)
    }

    /**
     * Each view is looked up on first access and then cached for the life of the holder.
     */
    class PlaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val placeImageView: ImageView by lazy { itemView.findViewById<ImageView>(R.id.iv_place_selection) }
        val placeNameTextView: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_place_selection) }
        val deleteButton: ImageView by lazy { itemView.findViewById<ImageView>(R.id.iv_delete) }
    }

    override fun onBindViewHolder(holder: PlaceViewHolder, position: Int) {
        val currentPlace = placeList!![position]

        // saved place delete button usage
        if (getItemViewType(position) == SAVED_TYPE) {
            // Only saved-type rows get this handler, and saved rows use the saved layout.
            holder.deleteButton.setOnClickListener {
                onRemoveSavedDataClickListener?.let{
                    it.onDataRemoved(currentPlace.id)
                }
            }
        }

        // Highlights the row whose Place id matches the selection and greys out every other row.
        if (currentPlace.id == selectedIndex) {
            holder.placeImageView.setImageResource(R.drawable.ic_place_tick_enabled)
            holder.placeNameTextView.setTextColor(ContextCompat.getColor(context, R.color.enabled_blue))
        } else {
            holder.placeImageView.setImageResource(R.drawable.ic_place_tick_disabled)
            holder.placeNameTextView.setTextColor(ContextCompat.getColor(context, R.color.disabled_gray))
        }

        // setting place name
        holder.placeNameTextView.text = currentPlace.name

        // The handler captures currentPlace at bind time, and the full refresh below binds every
        // row again.
        holder.itemView.setOnClickListener {
            // tapping the already selected place unselects it
            if (selectedIndex == currentPlace.id) {
                selectedIndex = -1
                // The !! here means a listener must be registered through onDataLoadListener
                // before any row is tapped.
                dataSelectListener!!.isDataSelected(false)
            } else {
                // else selected a new one
                selectedIndex = currentPlace.id
                dataSelectListener!!.isDataSelected(true)
            }
            // A full refresh is needed so the row that was highlighted before loses its highlight
            // too.
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (placeList == null) -1 else if (placeList!![position].isSavedData) SAVED_TYPE else EXTERNAL_TYPE
    }

    /**
     * Clears the selection and tells dataSelectListener, so its owner resets its selected state.
     */
    fun reloadData(newPlaceList: ArrayList<Place>?) {
        // generic function to reset selection from outside
        selectedIndex = -1
        // The listener hears about the cleared selection before the new list is put in place.
        dataSelectListener?.isDataSelected(false)
        placeList = newPlaceList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceViewHolder {
        // Any type other than EXTERNAL_TYPE, including the -1 for a null list, gets the
        // saved-place layout.
        return if (viewType == EXTERNAL_TYPE) {
            PlaceViewHolder(
                layoutInflater.inflate(
                    R.layout.item_place_picker, parent,
                    false
                )
            )
        } else PlaceViewHolder(
            layoutInflater.inflate(
                R.layout.item_saved_place_picker, parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        // Returns 0 for both a null list and an empty one.
        return if (placeList == null || placeList!!.isEmpty()) 0 else placeList!!.size
    }

    /**
     * Registers the listener that row taps and reloadData report the selection state to.
     */
    fun onDataLoadListener(dataSelectListener: DataSelectListener) {
        this.dataSelectListener = dataSelectListener
    }

    fun setOnDataRemoveListener(onRemoveSavedDataClickListener: OnRemoveSavedDataClickListener){
        this.onRemoveSavedDataClickListener = onRemoveSavedDataClickListener
    }


    companion object {
        /**
         * getItemViewType returns these values, and onCreateViewHolder picks a layout from them.
         */
        const val SAVED_TYPE = 1
        const val EXTERNAL_TYPE = 2
    }
}
