/*
 * Shows a fixed list of venue FAQs as cards, writing each entry's question and answer into the
 * card's two text fields.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.QuestionAnswerBinding
import com.mitavik.android.client.api.EventFaq
import com.mitavik.parkcolumbus.R

/**
 * The list is taken at construction and the adapter never changes it, so the item count stays
 * fixed.
 */
class VenueFaqAdapter(private val faqs: List<EventFaq>) : RecyclerView.Adapter<VenueFaqAdapter.VenueFaqViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VenueFaqViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_venue_faq_card, parent, false)
        return VenueFaqViewHolder(QuestionAnswerBinding.bind(view))
    }

    override fun onBindViewHolder(holder: VenueFaqViewHolder, position: Int) {
        holder.bind(faqs[position])
    }

    override fun getItemCount(): Int {
        return faqs.size
    }

    /**
     * Every position maps to type 0, so one pool of holders serves all FAQs and any holder may be
     * rebound to a different entry.
     */
    override fun getItemViewType(position: Int): Int {
        val faq = faqs[position]
        return EDITABLE_ADDRESS_TYPE
    }

    class VenueFaqViewHolder(private var binding: QuestionAnswerBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Because holders move between entries, both fields are written on every call so a
         * recycled card never keeps the previous FAQ's text.
         */
        fun bind(venueFaq: EventFaq) {
            // A null question or answer clears that field.
            if (venueFaq.question != null) {
                binding.questionContent.setText(venueFaq.question)
            } else {
                binding.questionContent.setText("")
            }
            if (venueFaq.answer != null) {
                binding.answerContent.setText(venueFaq.answer)
            } else {
                binding.answerContent.setText("")
            }
        }
    }

    companion object {
        private const val EDITABLE_ADDRESS_TYPE = 0
    }
}
