/*
 * Turns a QueryCriteriaDTO into Spring Data MongoDB objects: a PageRequest for paging and sorting,
 * and a Query built from its where-conditions. getQuery maps each Condition's operator to one
 * Criteria, collects them, and joins several with $and. Both getPageRequest overloads apply the
 * same 1-based page rule and the same single-page fallback. All helpers are static and keep no
 * state.
 */
package com.yn.bbc.server.file.utils;

import com.yn.bbc.server.common.api.dto.request.criteria.Condition;
import com.yn.bbc.server.common.api.dto.request.criteria.Operator;
import com.yn.bbc.server.common.api.dto.request.criteria.QueryCriteriaDTO;
import com.yn.bbc.server.common.api.dto.request.criteria.Where;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.util.CollectionUtils;

public class MongoQueryUtils {

    /**
     * pageNum is 1-based, so pageNum=2 with pageSize=20 gives page index 1, which is rows 20 to
     * 39. If either value is null, everything comes back as one page of Integer.MAX_VALUE rows.
     * PageRequest throws if pageNum or pageSize is below 1.
     */
    public static PageRequest getPageRequest(Integer pageNum, Integer pageSize, Sort sort){
        if (null != pageNum && null != pageSize){
            if(null == sort){
                return new PageRequest(pageNum - 1, pageSize);
            }
            return new PageRequest(pageNum - 1, pageSize, sort);
        }
        return new PageRequest(0, Integer.MAX_VALUE);
    }

    /**
     * Reads page number, size and sort from the DTO and applies the same rules as the overload
     * above; a null DTO throws NullPointerException on the first getter.
     */
    public static PageRequest getPageRequest(QueryCriteriaDTO queryCriteriaDTO){
        if (null != queryCriteriaDTO.getPageSize() && null != queryCriteriaDTO.getPageNum()){
            Sort sort = queryCriteriaDTO.getSort();
            if(null == sort){
                return new PageRequest(queryCriteriaDTO.getPageNum() - 1, queryCriteriaDTO.getPageSize());
            }
            return new PageRequest(queryCriteriaDTO.getPageNum() - 1, queryCriteriaDTO.getPageSize(), sort);
        }
        return new PageRequest(0, Integer.MAX_VALUE);
    }

    /**
     * Returns null instead of an empty Query when there is no where clause, no conditions, or no
     * condition produced a criteria, so callers must check for null before running it.
     */
    public static Query getQuery(QueryCriteriaDTO queryCriteriaDTO){
        Where where = queryCriteriaDTO.getWhere();
        if(null == where || CollectionUtils.isEmpty(where.getConditions())){
            return null;
        }else{
            List<Condition> conditions = queryCriteriaDTO.getWhere().getConditions();
            Query query = new Query();
            Criteria outCriteria = null;
            List<Criteria> criteriaList = new ArrayList<>();
            for (Condition condition :conditions){
                String field = condition.getField();
                Operator operator = condition.getOperator();
                Object value = condition.getValue();
                Criteria criteria = null;
                // A null operator makes this switch throw NullPointerException.
                switch (operator){
                case all:
                    criteria = Criteria.where(field).all(toValues(value));
                    break;
                case exists:
                    criteria = Criteria.where(field).exists(true);
                    break;
                case notExists:
                    criteria = Criteria.where(field).exists(false);
                    break;
                case equalsTo:
                    criteria = Criteria.where(field).is(value);
                    break;
                case notEqualsTo:
                    criteria = Criteria.where(field).ne(value);
                    break;
                case lessThan:
                    criteria = Criteria.where(field).lt(value);
                    break;
                case lessEqualsThan:
                    criteria = Criteria.where(field).lte(value);
                    break;
                case greaterThan:
                    criteria = Criteria.where(field).gt(value);
                    break;
                case greaterEqualsThan:
                    criteria = Criteria.where(field).gte(value);
                    break;
                case like:
                    // Pattern.quote makes the value literal, so "a.b" matches only the text "a.b"
                    // anywhere in the field; the match is a case-sensitive contains.
                    criteria = Criteria.where(field).regex(".*" + Pattern.quote(value.toString()) + ".*");
                    break;
                case notLike:
                    criteria = Criteria.where(field).not().regex(".*" + Pattern.quote(value.toString()) + ".*");
                    break;
                case between:
                    // The value must hold two entries, low then high, both inclusive: [10, 20]
                    // becomes gte 10 and lte 20. Any other value type leaves both bounds null, and
                    // an array shorter than two throws ArrayIndexOutOfBoundsException.
                    Object[] valueArrayBetween = new Object[2];
                    if(value instanceof Object[]){
                        valueArrayBetween = (Object[]) value;
                    } else if(value instanceof List){
                        valueArrayBetween = ((List) value).toArray();
                    }
                    criteria = Criteria.where(field).gte(valueArrayBetween[0]).lte(valueArrayBetween[1]);
                    break;
                case notBetween:
                    Object[] valueArrayNotBetween = new Object[2];
                    if(value instanceof Object[]){
                        valueArrayNotBetween = (Object[]) value;
                    } else if(value instanceof List){
                        valueArrayNotBetween = ((List) value).toArray();
                    }
                    // The complement of between, joined with $or: with [10, 20] the values 9 and
                    // 21 match, while 10 and 20 do not.
                    criteria = new Criteria().orOperator(Criteria.where(field).lt(valueArrayNotBetween[0]), Criteria.where(field).gt(valueArrayNotBetween[1]));
                    break;
                case in:
                    // toValues spreads a list, so [1, 2] becomes $in [1, 2] rather than a match on
                    // the single value [1, 2].
                    criteria = Criteria.where(field).in(toValues(value));
                    break;
                case notIn:
                    criteria = Criteria.where(field).not().in(toValues(value));
                    break;
                case isNull:
                    // In MongoDB, matching null also selects documents where the field is missing,
                    // and ne(null) selects only documents where the field is present and not null.
                    criteria = Criteria.where(field).is(null);
                    break;
                case isNotNull:
                    criteria = Criteria.where(field).ne(null);
                    break;
                // An operator not handled above yields no criteria, so that condition is left out
                // of the query.
                default:
                    break;
                }
                if (null != criteria){
                    criteriaList.add(criteria);
                }
            }

            // Wrapping several criteria in one $and lets two conditions on the same field coexist,
            // which separate addCriteria calls keyed by field would reject.
            if(criteriaList.size() > 1){
                outCriteria = new Criteria().andOperator(criteriaList.toArray(new Criteria[0]));
            } else if (criteriaList.size() > 0){
                outCriteria = criteriaList.get(0);
            } else {
                return null;
            }
            query.addCriteria(outCriteria);
            return query;
        }
    }

    // A list or array of values is passed on element by element, not as one nested value.
    private static Object[] toValues(Object value){
        // A collection is copied in its iteration order; an array is used as it is, and any other
        // value, null included, becomes a one-element array.
        if(value instanceof Collection){
            return ((Collection<?>) value).toArray();
        }
        return value instanceof Object[] ? (Object[]) value : new Object[]{value};
    }

}
