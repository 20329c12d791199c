// Stand-in for Chaquopy's PyObject (Chaquopy is not served by any registry here): a module, or a value brought back from python3 as JSON.
package com.chaquo.python

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParser

class PyObject private constructor(
    private val python: Python?,
    private val moduleName: String?,
    private val value: JsonElement
) {

    /** Calls the module's function [name] in python3; arguments and result go through JSON. */
    fun callAttr(name: String, vararg args: Any?): PyObject {
        if (python == null) throw PyException("AttributeError: object has no attribute '$name'")
        // Runs with the latest start's folders: a host that starts the app again keeps its modules.
        val result = Python.getInstance().run(listOf(moduleName!!, name, Gson().toJson(args.toList())))
        return PyObject(null, null, JsonParser.parseString(result))
    }

    fun asList(): List<PyObject> {
        if (!value.isJsonArray) throw PyException("TypeError: '${typeName()}' object is not a list")
        return value.asJsonArray.map { PyObject(null, null, it) }
    }

    /** Python's truthiness. */
    fun toBoolean(): Boolean = when {
        python != null -> true
        value.isJsonNull -> false
        value.isJsonArray -> value.asJsonArray.size() > 0
        value.isJsonObject -> value.asJsonObject.size() > 0
        value.asJsonPrimitive.isBoolean -> value.asBoolean
        value.asJsonPrimitive.isNumber -> value.asDouble != 0.0
        else -> value.asString.isNotEmpty()
    }

    /** Python's str() for str, bool, int, float and None; JSON text for lists and dicts. */
    override fun toString(): String = when {
        python != null -> "<module '$moduleName'>"
        value.isJsonNull -> "None"
        value.isJsonPrimitive && value.asJsonPrimitive.isBoolean -> if (value.asBoolean) "True" else "False"
        value.isJsonPrimitive -> value.asString
        else -> value.toString()
    }

    private fun typeName(): String = when {
        python != null -> "module"
        value.isJsonNull -> "NoneType"
        value.isJsonObject -> "dict"
        value.asJsonPrimitive.isBoolean -> "bool"
        value.asJsonPrimitive.isNumber -> "number"
        else -> "str"
    }

    internal companion object {
        fun module(python: Python, name: String) = PyObject(python, name, JsonNull.INSTANCE)
    }
}
