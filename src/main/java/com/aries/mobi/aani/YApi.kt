/*
 * Gives each service area one Kotlin class whose companion object forwards every call of that
 * area's interface to a single implementation object. Each companion extends its own ProxyStub.
 * ProxyStub implements the interface by Kotlin delegation and also extends SingletonHolder,
 * passing it the class's constructor reference. Callers therefore write calls like
 * YApi.Log.method() and never touch the implementation. The implementation is created when its
 * companion is first initialized and stays the delegate for all later calls. To switch a class to
 * another implementation, change only the first argument its companion passes to ProxyStub.
 */
package com.aries.mobi.aani

import com.aries.mobi.aani.api.analytics.AnalyticsImpl
import com.aries.mobi.aani.api.analytics.IAnalytics
import com.aries.mobi.aani.api.auth.AuthImpl
import com.aries.mobi.aani.api.auth.IAuth
import com.aries.mobi.aani.api.db.DBImpl
import com.aries.mobi.aani.api.db.IDB
import com.aries.mobi.aani.api.device.DeviceImpl
import com.aries.mobi.aani.api.device.IDevice
import com.aries.mobi.aani.api.file.FileImpl
import com.aries.mobi.aani.api.file.IFile
import com.aries.mobi.aani.api.log.ILog
import com.aries.mobi.aani.api.log.LogImpl
import com.aries.mobi.aani.api.net.INet
import com.aries.mobi.aani.api.net.OldNetImpl
import com.aries.mobi.aani.api.permissions.IPermissions
import com.aries.mobi.aani.api.permissions.PermissionsImpl
import com.aries.mobi.aani.api.push.IPush
import com.aries.mobi.aani.api.push.PushImpl
import com.aries.mobi.aani.api.storage.IStorage
import com.aries.mobi.aani.api.storage.StorageImpl
import com.aries.mobi.aani.api.util.date.DateImpl
import com.aries.mobi.aani.api.util.date.IDate
import com.aries.mobi.aani.api.util.gson.GsonImpl
import com.aries.mobi.aani.api.util.gson.IGson
import com.aries.mobi.aani.api.util.image.IImage
import com.aries.mobi.aani.api.util.image.ImageImpl
import com.aries.mobi.aani.api.util.string.IString
import com.aries.mobi.aani.api.util.string.StringImpl
import com.aries.mobi.aani.view.ui.IUI
import com.aries.mobi.aani.view.ui.UIImpl

/**
 * The nested classes are used only through their companions, so their constructors and members can
 * appear unused from inside this file.
 */
@Suppress("unused")
class YApi {

    /**
     * Only Log has a private constructor, so only its companion's ::Log reference can create
     * instances; the other classes here can be constructed from anywhere.
     */
    class Log private constructor() {
        /**
         * The companion below is this ProxyStub's only subclass. "ILog by log" generates an
         * override of every ILog member that forwards to the given object, and ProxyStub adds no
         * overrides of its own.
         */
        abstract class ProxyStub(log: ILog, creator: () -> Log) :
            SingletonHolder<Log>(creator), ILog by log

        /**
         * LogImpl() runs once, when this companion object is initialized, and the delegate keeps
         * that same instance for every later YApi.Log call.
         */
        companion object : ProxyStub(LogImpl(), ::Log)
    }

    class Analytics {
        abstract class ProxyStub(analytics: IAnalytics, creator: () -> Analytics) :
            SingletonHolder<Analytics>(creator), IAnalytics by analytics

        companion object : ProxyStub(AnalyticsImpl(), ::Analytics)
    }

    class File {
        abstract class ProxyStub(file: IFile, creator: () -> File) :
            SingletonHolder<File>(creator), IFile by file

        companion object : ProxyStub(FileImpl(), ::File)
    }

    class DB {
        abstract class ProxyStub(db: IDB, creator: () -> DB) :
            SingletonHolder<DB>(creator), IDB by db

        companion object : ProxyStub(DBImpl(), ::DB)
    }

    class Net {
        abstract class ProxyStub(net: INet, creator: () -> Net) :
            SingletonHolder<Net>(creator), INet by net

        /**
         * Net forwards to OldNetImpl, so every INet method called through YApi.Net runs that
         * class's code.
         */
        companion object : ProxyStub(OldNetImpl(), ::Net)
    }

    class Auth {
        abstract class ProxyStub(auth: IAuth, creator: () -> Auth) :
            SingletonHolder<Auth>(creator), IAuth by auth

        companion object : ProxyStub(AuthImpl(), ::Auth)
    }

    class UI {
        abstract class ProxyStub(ui: IUI, creator: () -> UI) :
            SingletonHolder<UI>(creator), IUI by ui

        companion object : ProxyStub(UIImpl(), ::UI)
    }

    class Push {
        abstract class ProxyStub(push: IPush, creator: () -> Push) :
            SingletonHolder<Push>(creator), IPush by push

        companion object : ProxyStub(PushImpl(), ::Push)
    }

    class Permissions {
        abstract class ProxyStub(permissions: IPermissions, creator: () -> Permissions) :
            SingletonHolder<Permissions>(creator), IPermissions by permissions

        companion object : ProxyStub(PermissionsImpl(), ::Permissions)
    }

    class Device {
        abstract class ProxyStub(device: IDevice, creator: () -> Device) :
            SingletonHolder<Device>(creator), IDevice by device

        companion object : ProxyStub(DeviceImpl(), ::Device)
    }

    class Storage {
        abstract class ProxyStub(storage: IStorage, creator: () -> Storage) :
            SingletonHolder<Storage>(creator), IStorage by storage

        companion object : ProxyStub(StorageImpl(), ::Storage)
    }

    /**
     * Util has no companion of its own; it only groups the helper classes, which callers reach as
     * YApi.Util.Date, YApi.Util.String and so on.
     */
    class Util {
        class Date {
            abstract class ProxyStub(date: IDate, creator: () -> Date) :
                SingletonHolder<Date>(creator), IDate by date

            companion object : ProxyStub(DateImpl(), ::Date)
        }

        /**
         * Inside Util, the simple name String means this nested class, not kotlin.String. That is
         * why the creator type () -> String below refers to this class, and why code added in this
         * scope must write kotlin.String for text.
         */
        class String {
            abstract class ProxyStub(string: IString, creator: () -> String) :
                SingletonHolder<String>(creator), IString by string

            companion object : ProxyStub(StringImpl(), ::String)
        }

        class Gson {
            abstract class ProxyStub(gson: IGson, creator: () -> Gson) :
                SingletonHolder<Gson>(creator), IGson by gson

            companion object : ProxyStub(GsonImpl(), ::Gson)
        }

        /**
         * Image repeats the same pattern: its companion forwards every IImage call to the
         * ImageImpl created when that companion initializes.
         */
        class Image {
            abstract class ProxyStub(image: IImage, creator: () -> Image) :
                SingletonHolder<Image>(creator), IImage by image

            companion object : ProxyStub(ImageImpl(), ::Image)
        }
    }

    class TaskManager
}
