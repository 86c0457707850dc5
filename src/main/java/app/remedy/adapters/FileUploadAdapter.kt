/*
 * Shows file Uris in a RecyclerView, with one shared icon per row and the file name read through
 * the content resolver. The adapter edits the caller's mutable list directly. When an Action is
 * given, each row shows its label. A tap removes the file only when the action type is
 * "dismiss-file". Removal refreshes the list and then notifies the FileUpdater.
 */
package app.remedy.adapters

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.remedy.resources.R
import app.remedy.utils.ImageLoaderUtils
import app.remedy.utils.UriFileUtils
import com.quanerex.android.remedy.dtos.Action

class FileUploadAdapter(private val uris:MutableList<Uri>, private val fileUpdater: FileUpdater, private val action: Action?, private val iconName:String):RecyclerView.Adapter<FileUploadAdapter.FileViewHolder>(),FileCommunication{
    /**
     * Inserting at index 0 puts the newest file first, and every row is rebound, not just the new
     * one.
     */
    fun addFile(uri:Uri){
        uris.add(0,uri)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) = holder.bind(uris[position],action,this)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        return FileViewHolder(LayoutInflater.from(parent.context), parent,iconName)
    }

    /**
     * Removes the first equal Uri. If none matches, the list stays the same, but the view still
     * refreshes and the FileUpdater is still notified.
     */
    override fun removeFile(uri:Uri){
        uris.remove(uri)
        notifyDataSetChanged()
        fileUpdater.onFileChanged()
    }

    override fun getItemCount() = uris.size

    class FileViewHolder(inflater: LayoutInflater, parent: ViewGroup,private val iconName:String): RecyclerView.ViewHolder(inflater.inflate(R.layout.remedy_item_document_upload, parent, false)) {

        private val iconView: ImageView = itemView.findViewById(R.id.remedy_item_fileupload_icon)!!
        private val nameView: TextView = itemView.findViewById(R.id.remedy_item_fileupload_name)!!

        /**
         * The adapter passes itself as fileCommunication, so a dismiss tap calls back into
         * removeFile.
         */
        fun bind(uri:Uri,action:Action?,fileCommunication: FileCommunication) {
            ImageLoaderUtils.loadImage(itemView.context,iconName,iconView)
            nameView.text = UriFileUtils.getFileName(itemView.context.contentResolver, uri)
            action?.let{
                itemView.findViewById<TextView>(R.id.TV_dismiss)!!.apply {
                    text = it.label
                    visibility = View.VISIBLE
                    setOnClickListener {
                        if("dismiss-file" == action.type)
                            fileCommunication.removeFile(uri)
                    }
                }
            }

        }
    }
}
