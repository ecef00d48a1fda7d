/*
 * Function object that turns a lab test into its name, matching the transform type joinToString
 * expects.
 */
package com.evralio.pathlabpro.data.repository

import com.evralio.pathlabpro.data.model.LabTestItem

internal object TestNameCsvMapper : (LabTestItem) -> CharSequence {
    override fun invoke(test: LabTestItem): CharSequence = test.testName
}
