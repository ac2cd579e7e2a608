package com.example.ttnbox.utils

object CodeDocumentation {
    
    /**
     * Generate documentation for a class
     */
    fun generateClassDocumentation(
        className: String,
        description: String,
        author: String = "TTNBox Team",
        version: String = "1.0.0",
        since: String = "1.0.0"
    ): String {
        return """
        /**
         * $description
         * 
         * This class provides functionality for ${description.lowercase()}.
         * It follows the established patterns and conventions used throughout the application.
         * 
         * @author $author
         * @version $version
         * @since $since
         * 
         * @see [Related classes or interfaces]
         * @see [Additional references]
         * 
         * Example usage:
         * ```kotlin
         * val instance = $className()
         * instance.performAction()
         * ```
         */
        """.trimIndent()
    }
    
    /**
     * Generate documentation for a method/function
     */
    fun generateMethodDocumentation(
        methodName: String,
        description: String,
        parameters: List<ParameterDoc> = emptyList(),
        returnValue: String? = null,
        throws: List<String> = emptyList(),
        example: String? = null
    ): String {
        // The sections are written in a fixed order: description, a bare " *" separator,
        // parameters, return, throws, then the example.
        val doc = StringBuilder()
        
        // Main description
        doc.appendLine("/**")
        doc.appendLine(" * $description")
        doc.appendLine(" *")
        
        // Parameters
        if (parameters.isNotEmpty()) {
            // Only the name and description of each ParameterDoc are read, and the entries are
            // emitted in list order.
            parameters.forEach { param ->
                doc.appendLine(" * @param ${param.name} ${param.description}")
            }
        }
        
        // Return value
        if (returnValue != null) {
            // Optional arguments are tested only against null, so an empty string still emits the
            // tag, for example " * @return " with nothing after it.
            doc.appendLine(" * @return $returnValue")
        }
        
        // Exceptions
        if (throws.isNotEmpty()) {
            throws.forEach { exception ->
                doc.appendLine(" * @throws $exception")
            }
        }
        
        // Example usage
        if (example != null) {
            // The example is wrapped in a kotlin code fence. A multi-line example keeps its later
            // lines without the " * " prefix, because text is interpolated verbatim.
            doc.appendLine(" *")
            doc.appendLine(" * Example usage:")
            doc.appendLine(" * ```kotlin")
            doc.appendLine(" * $example")
            doc.appendLine(" * ```")
        }
        
        // appendLine also ends the closing line with a line break, so results from this function
        // can be joined directly with the code they annotate.
        doc.appendLine(" */")
        
        return doc.toString()
    }
    
    /**
     * Generate documentation for a property/field
     */
    fun generatePropertyDocumentation(
        propertyName: String,
        description: String,
        type: String,
        defaultValue: String? = null,
        since: String? = null
    ): String {
        val doc = StringBuilder()
        
        doc.appendLine("/**")
        doc.appendLine(" * $description")
        doc.appendLine(" *")
        // The type is always emitted, in backticks. Nothing is checked, so any string, including
        // an empty one, appears as given.
        doc.appendLine(" * Type: `$type`")
        
        // The default value and since lines follow the type directly, with no separator line
        // between them.
        if (defaultValue != null) {
            doc.appendLine(" * Default value: `$defaultValue`")
        }
        
        if (since != null) {
            doc.appendLine(" * @since $since")
        }
        
        doc.appendLine(" */")
        
        return doc.toString()
    }
    
    /**
     * Generate documentation for a constant
     */
    fun generateConstantDocumentation(
        constantName: String,
        description: String,
        value: String,
        usage: String? = null
    ): String {
        val doc = StringBuilder()
        
        doc.appendLine("/**")
        doc.appendLine(" * $description")
        doc.appendLine(" *")
        // The value is always shown, in backticks. An optional usage line comes right after it,
        // with no separator.
        doc.appendLine(" * Value: `$value`")
        
        if (usage != null) {
            doc.appendLine(" * Usage: $usage")
        }
        
        doc.appendLine(" */")
        
        return doc.toString()
    }
    
    /**
     * Generate documentation for an interface
     */
    fun generateInterfaceDocumentation(
        interfaceName: String,
        description: String,
        methods: List<String> = emptyList(),
        implementingClasses: List<String> = emptyList()
    ): String {
        val doc = StringBuilder()
        
        doc.appendLine("/**")
        doc.appendLine(" * $description")
        doc.appendLine(" *")
        // The description is lowercased with Kotlin's locale-independent lowercase(), so "Handles
        // Sync Events" becomes "handles sync events".
        doc.appendLine(" * This interface defines the contract for ${description.lowercase()}.")
        
        // Each list section is preceded by its own " *" separator. If both lists are empty, the
        // block ends right after the contract sentence.
        if (methods.isNotEmpty()) {
            doc.appendLine(" *")
            doc.appendLine(" * Required methods:")
            methods.forEach { method ->
                doc.appendLine(" * - $method")
            }
        }
        
        if (implementingClasses.isNotEmpty()) {
            doc.appendLine(" *")
            doc.appendLine(" * Implementing classes:")
            implementingClasses.forEach { className ->
                doc.appendLine(" * - $className")
            }
        }
        
        doc.appendLine(" */")
        
        return doc.toString()
    }
    
    /**
     * Generate documentation for an enum
     */
    fun generateEnumDocumentation(
        enumName: String,
        description: String,
        values: List<EnumValueDoc> = emptyList(),
        usage: String? = null
    ): String {
        val doc = StringBuilder()
        
        doc.appendLine("/**")
        doc.appendLine(" * $description")
        doc.appendLine(" *")
        
        // The value list starts straight after the separator written under the description. Each
        // entry is rendered as its backticked name, a colon and its description, in list order.
        if (values.isNotEmpty()) {
            doc.appendLine(" * Enum values:")
            values.forEach { value ->
                doc.appendLine(" * - `${value.name}`: ${value.description}")
            }
        }
        
        // Usage gets a separator even when no values were listed. With an empty list this gives
        // two " *" lines in a row.
        if (usage != null) {
            doc.appendLine(" *")
            doc.appendLine(" * Usage: $usage")
        }
        
        doc.appendLine(" */")
        
        return doc.toString()
    }
    
    /**
     * Generate documentation for a package
     */
    fun generatePackageDocumentation(
        packageName: String,
        description: String,
        classes: List<String> = emptyList(),
        purpose: String? = null
    ): String {
        val doc = StringBuilder()
        
        doc.appendLine("/**")
        doc.appendLine(" * $description")
        doc.appendLine(" *")
        
        // When purpose is present, it is followed by its own separator, so the class list or the
        // closing text never touches it.
        if (purpose != null) {
            doc.appendLine(" * Purpose: $purpose")
            doc.appendLine(" *")
        }
        
        if (classes.isNotEmpty()) {
            doc.appendLine(" * Main classes:")
            classes.forEach { className ->
                doc.appendLine(" * - $className")
            }
        }
        
        // The separator and the two boilerplate lines are always emitted, whatever arguments are
        // given.
        doc.appendLine(" *")
        doc.appendLine(" * This package follows the established architectural patterns")
        doc.appendLine(" * and coding conventions used throughout the application.")
        doc.appendLine(" */")
        
        return doc.toString()
    }
    
    /**
     * Generate documentation for TODO items
     */
    fun generateTodoDocumentation(
        description: String,
        priority: String = "MEDIUM",
        assignee: String? = null,
        dueDate: String? = null
    ): String {
        val doc = StringBuilder()
        
        doc.appendLine("/**")
        doc.appendLine(" * TODO: $description")
        doc.appendLine(" *")
        // The priority line is always present and defaults to "MEDIUM". Assignee and due date
        // appear only when they are non-null.
        doc.appendLine(" * Priority: $priority")
        
        if (assignee != null) {
            doc.appendLine(" * Assignee: $assignee")
        }
        
        if (dueDate != null) {
            doc.appendLine(" * Due: $dueDate")
        }
        
        doc.appendLine(" */")
        
        return doc.toString()
    }
    
    /**
     * Generate documentation for FIXME items
     */
    fun generateFixmeDocumentation(
        description: String,
        severity: String = "MEDIUM",
        workaround: String? = null
    ): String {
        val doc = StringBuilder()
        
        doc.appendLine("/**")
        doc.appendLine(" * FIXME: $description")
        doc.appendLine(" *")
        // Severity is always written, defaulting to "MEDIUM". The workaround line appears only
        // when one is passed.
        doc.appendLine(" * Severity: $severity")
        
        if (workaround != null) {
            doc.appendLine(" * Workaround: $workaround")
        }
        
        doc.appendLine(" */")
        
        return doc.toString()
    }
    
    /**
     * Generate documentation for NOTE items
     */
    fun generateNoteDocumentation(
        description: String,
        category: String? = null
    ): String {
        val doc = StringBuilder()
        
        doc.appendLine("/**")
        // Unlike most generators here, no " *" separator follows the description, so the category
        // line sits directly under it.
        doc.appendLine(" * NOTE: $description")
        
        if (category != null) {
            doc.appendLine(" * Category: $category")
        }
        
        doc.appendLine(" */")
        
        return doc.toString()
    }
    
    /**
     * Generate documentation for WARNING items
     */
    fun generateWarningDocumentation(
        description: String,
        impact: String? = null
    ): String {
        val doc = StringBuilder()
        
        doc.appendLine("/**")
        // The impact line, when given, follows the warning line directly. Without it, the block is
        // just three lines.
        doc.appendLine(" * WARNING: $description")
        
        if (impact != null) {
            doc.appendLine(" * Impact: $impact")
        }
        
        doc.appendLine(" */")
        
        return doc.toString()
    }
    
    /**
     * Generate documentation for DEPRECATED items
     */
    fun generateDeprecatedDocumentation(
        description: String,
        replacement: String? = null,
        since: String? = null,
        removeIn: String? = null
    ): String {
        val doc = StringBuilder()
        
        doc.appendLine("/**")
        // The description goes on the @deprecated tag line. Replacement, since and removeIn each
        // add one line, in that fixed order.
        doc.appendLine(" * @deprecated $description")
        
        if (replacement != null) {
            doc.appendLine(" * Use $replacement instead")
        }
        
        if (since != null) {
            doc.appendLine(" * @since $since")
        }
        
        // removeIn is written with its own @removeIn tag, in the same form as the other tags.
        if (removeIn != null) {
            doc.appendLine(" * @removeIn $removeIn")
        }
        
        doc.appendLine(" */")
        
        return doc.toString()
    }
}
