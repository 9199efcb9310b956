/*
 * Holds a user's profile fields as a plain open class, with equality and hashing over all five
 * fields.
 */
package top.jalrenia.app.export

/**
 * This class is used for intercommunication between modules.
 *
 * This class do not use any third party sdk.
 */
open class UserInfo(var id: String = "",
               var nickname: String = "",
               var avatar: String = "",
               var phone: String = "",
               var vip: Boolean = false
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // UserInfo even with equal fields.
        if (javaClass != other?.javaClass) return false

        other as UserInfo

        if (id != other.id) return false
        if (nickname != other.nickname) return false
        if (avatar != other.avatar) return false
        if (phone != other.phone) return false
        if (vip != other.vip) return false

        return true
    }

    /**
     * Combines the fields in the order equals checks them, using the factor 31, so equal objects
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + nickname.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + phone.hashCode()
        result = 31 * result + vip.hashCode()
        return result
    }
}
