package res

import com.mitavik.parkcolumbus.R

object ColorRes2 {
    @JvmField val invalidRuleColor = R.color.invalid_rule_color
    @JvmField val validRuleColor = R.color.valid_rule_color
}
