package com.aries.mobi.aani.api.push

class PushImpl : IPush {
    override fun registerTag(tags: Set<String>) {
        TODO("not implemented")
    }

    override fun unregisterTag(tags: Set<String>) {
        TODO("not implemented")
    }

    override fun registerAlias(alias: String) {
        TODO("not implemented")
    }

    override fun unregisterAlias(alias: String) {
        TODO("not implemented")
    }

    override fun instantiation(receiver: IPushReceiver) {
        TODO("not implemented")
    }
}
