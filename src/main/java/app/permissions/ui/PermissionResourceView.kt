/*
 * Shows a permission prompt's title, subtitle and one visual, either a static illustration or a
 * Lottie animation, chosen by the resource type.
 */
package app.permissions.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import binding.PermissionsAnimationBinding
import com.quanerex.android.mobile_permissions.permissions.enums.TypeResource
import com.quanerex.android.mobile_permissions.permissions.extensions.loadImage
import com.quanerex.android.mobile_permissions.permissions.extensions.loadLottieAnimation
import com.quanerex.android.mobile_permissions.permissions.models.Resource

/**
 * JvmOverloads generates the constructors the layout inflater needs when this view is declared in
 * XML.
 */
class PermissionResourceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attach set to true, so the layout's views become children of this view at
     * construction.
     */
    private val binding: PermissionsAnimationBinding =
        PermissionsAnimationBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindResource(subtitle: String?, title: String?, resource: Resource?) {
        binding.subtitleView.text = subtitle
        binding.titleView.text = title

        // The texts are set before this check, so a null resource updates them but leaves both
        // visual views as they were.
        resource ?: return

        when (resource.type) {
            TypeResource.ILLUSTRATION -> {
                binding.animationView.visibility = GONE
                binding.iconView.visibility = VISIBLE
                binding.iconView.loadImage(resource.id)
            }

            TypeResource.LOTTIE -> {
                binding.animationView.visibility = VISIBLE
                binding.iconView.visibility = GONE
                binding.animationView.loadLottieAnimation(resource.id)
            }
        }
    }
}
