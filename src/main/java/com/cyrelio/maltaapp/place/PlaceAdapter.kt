/*
 * Shows a list of Prediction objects in a RecyclerView, with one row per item showing its main and
 * secondary text. Callers hand in data through reloadData, which redraws every row. They also
 * register an OnPlaceClickListener, which receives row taps and delete taps. That listener must be
 * set before any tap, because the click handlers dereference it with !!.
 */
package com.cyrelio.maltaapp.place

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.cyrelio.maltaapp.R
import com.cyrelio.maltaapp.model.Prediction

class PlaceAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Null means there is no data, and getItemCount then reports zero rows.
     */
    var predictions: ArrayList<Prediction>? = null
    var placeClickListener : OnPlaceClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(R.layout.prediction_item, parent, false)
        return PredictionViewHolder(view)
    }

    /**
     * Returns 0 for a null or empty list and its size otherwise, so onBindViewHolder only runs
     * while predictions is non-null.
     */
    override fun getItemCount(): Int {
        return when{
            predictions != null && predictions!!.isNotEmpty() -> predictions!!.size
            else -> 0
        }
    }

    fun setOnPlaceClickListener(placeClickListener: OnPlaceClickListener) {
        this.placeClickListener = placeClickListener
    }

    /**
     * Stores the given list reference and redraws all rows; passing null clears the list.
     */
    fun reloadData(predictions : ArrayList<Prediction>?) {
        this.predictions = predictions
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val currentPrediction = predictions!![position]

        (holder as PredictionViewHolder).apply {
            title.text = currentPrediction.structured_formatting.main_text
            subTitle.text = currentPrediction.structured_formatting.secondary_text
        }

        // Handlers are set again on each bind so a recycled row reports the prediction it now
        // shows.
        holder.itemView.setOnClickListener {
            placeClickListener!!.onPlaceClicked(currentPrediction)
        }

        holder.deleteImageView.setOnClickListener {
            placeClickListener!!.onDeleteClicked(currentPrediction)
        }

        // The delete icon is shown only for saved predictions; the else branch is needed because
        // recycled rows keep their previous visibility.
        if (currentPrediction.isSaved) {
            holder.deleteImageView.visibility = View.VISIBLE
        } else {
            holder.deleteImageView.visibility = View.GONE
        }
    }

    class PredictionViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        val title: AppCompatTextView = itemView.findViewById(R.id.tv_title)
        val subTitle: AppCompatTextView = itemView.findViewById(R.id.tv_subtitle)
        val deleteImageView: ImageView = itemView.findViewById(R.id.iv_delete)
    }

    interface OnPlaceClickListener {
        fun onPlaceClicked(prediction : Prediction)
        fun onDeleteClicked(prediction : Prediction)
    }
}
