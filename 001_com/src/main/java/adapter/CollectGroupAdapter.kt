package adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.favorite.collect.R
import com.vivo.favorite.collect.db.bean.AIClassificationBean
import com.vivo.favorite.collect.db.bean.CollectInfoBean

/**
 * Rows of the move-to-group sheet: one per group, the last row being the "new group" entry.
 * The group the moved items already belong to is checked.
 */
class CollectGroupAdapter(private val context: Context) :
    RecyclerView.Adapter<CollectGroupAdapter.GroupViewHolder>() {

    private val groupBeans = mutableListOf<AIClassificationBean>()
    private val favorites = mutableListOf<CollectInfoBean>()
    private var onGroupClick: ((AIClassificationBean) -> Unit)? = null

    fun setGroupBeans(beans: List<AIClassificationBean>) {
        groupBeans.clear()
        groupBeans.addAll(beans)
        notifyDataSetChanged()
    }

    fun setFavorites(items: List<CollectInfoBean>) {
        favorites.clear()
        favorites.addAll(items)
        notifyDataSetChanged()
    }

    fun setOnGroupClick(listener: (AIClassificationBean) -> Unit) {
        onGroupClick = listener
    }

    /**
     * A new group goes just before the trailing "new group" row.
     */
    fun addGroup(bean: AIClassificationBean) {
        val position = if (groupBeans.isEmpty()) 0 else groupBeans.size - 1
        groupBeans.add(position, bean)
        notifyItemInserted(position)
    }

    private fun isCurrentGroup(bean: AIClassificationBean): Boolean {
        if (favorites.size != 1) {
            return false
        }
        val favorite = favorites[0]
        val groupId = if (!TextUtils.isEmpty(favorite.aiClassificationIdUpdate)) {
            favorite.aiClassificationIdUpdate
        } else {
            favorite.aiClassificationId
        }
        return TextUtils.equals(groupId, bean.dbId)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_move_group, parent, false)
        return GroupViewHolder(view)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val bean = groupBeans[position]
        holder.name.text = if (bean.isNonCollectGroup) context.getString(R.string.collect_group_non_group) else bean.name
        holder.check.visibility = if (isCurrentGroup(bean)) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener { onGroupClick?.invoke(bean) }
    }

    override fun getItemCount(): Int = groupBeans.size

    class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById<TextView>(R.id.tv_group_name)!!
        val check: ImageView = itemView.findViewById<ImageView>(R.id.iv_group_check)!!
    }
}
